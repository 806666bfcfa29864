/*
 * As an androidx ViewModel, the two flags outlive configuration changes of their owner. Callers
 * write the public fields directly, and reset() returns both to false.
 */
package app.prefs;

import androidx.lifecycle.ViewModel;

/**
 * Activity-scoped answer of the review screen: selected once the user has chosen, loading when the
 * choice was to keep the video. reset() clears it after it has been read.
 */
public class FlagViewModel extends ViewModel {

    public boolean selected;
    public boolean loading;

    public boolean isSelected() {
        return selected;
    }

    public boolean isLoading() {
        return loading;
    }

    public void reset() {
        selected = false;
        loading = false;
    }
}
