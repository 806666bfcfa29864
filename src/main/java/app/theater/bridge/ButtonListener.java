/*
 * Callback that receives an integer action code from the theater JavaScript bridge.
 */
package app.theater.bridge;

public interface ButtonListener {
  void onAction(int action);
}
