/*
 * Runnable that, when run, sets the given CollectionList's autoHideView to GONE, so the view is
 * hidden and takes no layout space.
 */
package app.listeners;

import android.view.View;

import com.zendeza.app.international.fragment.CollectionList;

public class HideViewRunnable implements Runnable {
    private final CollectionList list;
    public HideViewRunnable(CollectionList list) {
        this.list = list;
    }
    @Override
    public void run() {
        list.autoHideView.setVisibility(View.GONE);
    }
}
