/*
 * Holds one static helper that interrupts a given thread; passing null throws
 * NullPointerException.
 */
package app.camera;

/** Thread helpers. */
public final class ThreadUtils {

    /** Interrupts the thread, which ends a blocking wait in it. */
    public static void interrupt(Thread thread) {
        thread.interrupt();
    }
}
