/*
 * A paired show and hide for a progress indicator; the cancelable flag is passed through to the
 * host.
 */
package app.cart;

/**
 * The host activity's busy indicator, shown while a screen loads.
 */
public interface StateListener {
    void showProgress(boolean cancelable);

    void hideProgress();
}
