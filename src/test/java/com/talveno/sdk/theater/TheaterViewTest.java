/*
 * Builds a TheaterView, takes the object registered on its WebView under the name "DittoSDK" from
 * the Robolectric shadow, and calls it as the page would. It checks three things: button names map
 * to action numbers passed to the tap listener, an image path becomes a file URL, and face
 * analysis data is turned into JSON.
 */
package com.talveno.sdk.theater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.theater.bridge.TheaterJsInterface;
import c.e.a.faceiq.model.FaceAnalysis;
import c.e.a.faceiq.model.PupillaryDistance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The theater page's "DittoSDK" bridge answering the page's calls. */
@RunWith(RobolectricTestRunner.class)
public class TheaterViewTest {

    @Test
    public void bridgeAnswersThePage() {
        TheaterView view = new TheaterView(RuntimeEnvironment.getApplication());
        List<Integer> actions = new ArrayList<>();
        view.setButtonTapListener(actions::add);
        // The Robolectric shadow hands back the object the view registered, so its methods can be
        // called directly without loading a page.
        TheaterJsInterface bridge = (TheaterJsInterface) shadowOf(view.webView).getJavascriptInterface("DittoSDK");

        bridge.buttonTap("skip");
        bridge.buttonTap("recommendations");
        bridge.buttonTap("other");
        // "skip" gives 1 and "recommendations" gives 2. An unknown name reaches no listener.
        assertEquals(List.of(1, 2), actions);

        bridge.imagePath = "/data/face.jpg";
        assertEquals("file:///data/face.jpg", bridge.getImagePath());

        FaceAnalysis analysis = new FaceAnalysis();
        analysis.pupillaryDistance = new PupillaryDistance();
        analysis.pupillaryDistance.value = 62.5;
        bridge.data = analysis;
        String json = bridge.getJson();
        // All whitespace is removed first, so formatting does not matter. The value 62.5 must
        // appear unchanged under the hyphenated "pupillary-distance" key.
        assertTrue(json, json.replaceAll("\\s", "").contains("\"pupillary-distance\":{\"value\":62.5}"));
    }
}
