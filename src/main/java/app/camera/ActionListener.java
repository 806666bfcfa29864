/*
 * Single-method callback, taking no arguments and returning nothing, used to signal an action.
 */
package app.camera;

public interface ActionListener
{
    void onAction();
}
