/*
 * Exposes methods to JavaScript in a web view. Button taps become integer actions for the
 * registered listener. The page can read the image path as a file URL and the analysis data as
 * pretty-printed JSON.
 */
package app.theater.bridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import c.e.a.faceiq.model.FaceAnalysis;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;

/**
 * JavaScript interface for the theater web view.
 */
public class TheaterJsInterface {

  public static final JsonFactory serializer = new GsonFactory();
  public ButtonListener listener;
  public FaceAnalysis data;
  public String imagePath;

  public void setListener(ButtonListener listener) {
    this.listener = listener;
  }

  @JavascriptInterface
  public void log(String message) {
  }

  @JavascriptInterface
  public void buttonTap(String clickedButton) {
    // action 1 is "skip", action 2 is "recommendations"
    if(listener != null)
      switch (clickedButton) {
        // Any other button name, or a null listener, results in no call.
        case "skip":
          listener.onAction(1);
          break;
        case "recommendations":
          listener.onAction(2);
          break;
      }
  }

  @JavascriptInterface
  public String getImagePath() {
    if (imagePath.startsWith("file://")) {
      return imagePath;
    }
    return "file://" + imagePath;
  }

  @JavascriptInterface
  public String getJson() {
    try {
      return serializer.toPrettyString(data);
    } catch (IOException e) {
      Log.e("TheaterJsInterface", "toPrettyString exception: " + e.getMessage());
      // Gives the page an empty JSON object instead of failing.
      return "{}";
    }
  }

  @Override
  @JavascriptInterface
  public String toString() {
    return "SampleSDK Theater JS interface";
  }
}
