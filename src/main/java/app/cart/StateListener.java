package app.cart;

/**
 * The busy indicator: onStateChanged shows it, onReset hides it.
 */
public interface StateListener {
    void onStateChanged(boolean cancelable);

    void onReset();
}
