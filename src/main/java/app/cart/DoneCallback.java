/*
 * A callback with no arguments; the tapped row passes nothing about itself.
 */
package app.cart;

/**
 * Click handler the row bindings call when their row is tapped.
 */
public interface DoneCallback {
    void onDone();
}
