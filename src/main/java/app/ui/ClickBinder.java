/*
 * Adapts a View.OnClickListener to a ClickListener: each instance keeps one listener and one int
 * id, and on every click passes that id with the clicked view, so one listener can tell many views
 * apart.
 */
package app.ui;

import android.view.View;

/**
 * A view click listener that hands the click on with the id it was made with.
 */
public class ClickBinder implements View.OnClickListener {
    public final ClickListener listener;
    public final int id;

    public ClickBinder(ClickListener listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        listener.onItemClick(id, view);
    }

    public interface ClickListener {
        void onItemClick(int id, View view);
    }
}
