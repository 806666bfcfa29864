/*
 * Posts runnables to the main thread's looper, either immediately or after a delay, through one
 * handler.
 */
package app.imageloader;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
  public final Handler handler = new Handler(Looper.getMainLooper());

  public void post(Runnable runnable) {
    handler.post(runnable);
  }

  public void postDelayed(Runnable runnable, long delayMillis) {
    handler.postDelayed(runnable, delayMillis);
  }
}
