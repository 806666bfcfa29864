package com.talveno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.imageloader.Config;
import app.imageloader.DittoApi;
import app.imageloader.TryOnController;
import app.network.core.NetworkStateChecker;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The try-on viewer: a frame strip is cut into frames, and a drag turns the head. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DittoViewerTest {

    static final int W = 64, H = 60;
    static final List<Integer> FRAMES = Arrays.asList(0, 1, 2, 3, 4, 5, 6);

    HttpServer server;

    static int colour(int frame) {
        return 0xFF000000 | (frame * 36) << 16 | (255 - frame * 36);
    }

    /** The try-on API's frame list and strips (the frames asked for, stacked, one colour each). */
    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/api/1.3/dittos/", ex -> {
            byte[] body;
            String query = ex.getRequestURI().getRawQuery();
            if (ex.getRequestURI().getPath().endsWith("/strip/")) {
                String frames = query.replaceAll(".*frames=([0-9%C,]+).*", "$1").replace("%2C", ",");
                String[] list = frames.split(",");
                BufferedImage strip = new BufferedImage(W, H * list.length, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < list.length; i++) {
                    int rgb = colour(Integer.parseInt(list[i]));
                    for (int y = i * H; y < (i + 1) * H; y++) {
                        for (int x = 0; x < W; x++) {
                            strip.setRGB(x, y, rgb);
                        }
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(strip, "png", png);
                body = png.toByteArray();
            } else {
                body = "{\"ditto_id\":\"D1\",\"frontal_frame\":3,\"frames\":[0,1,2,3,4,5,6],\"checksum\":1}"
                        .getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkStateChecker.getInstance().connectivityManager = null;
        DittoApi.getInstance().init(activity.getApplication());
        Config.setToken("http://localhost:" + server.getAddress().getPort());
        DittoApi.getInstance().start();
        viewer = new DittoViewer(activity);
        activity.setContentView(viewer, new ViewGroup.LayoutParams(200, 200));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    DittoViewer viewer;

    private int shownColour() {
        Bitmap shown = ((BitmapDrawable) viewer.getDrawable()).getBitmap();
        return shown.getPixel(W / 2, H / 2);
    }

    private void drag(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 100, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stripIsCutIntoFramesAndDragTurnsTheHead() throws Exception {
        TryOnController ditto = new TryOnController();
        ditto.setImageUrl("D1");
        ditto.setStyleId("SKU1");
        ditto.setSize(W, H);
        viewer.setDitto(ditto);

        long end = System.currentTimeMillis() + 15000;
        while (ditto.sequencer.getLoadedPages().size() < FRAMES.size() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, ditto.sequencer.getLoadedPages().size());
        // each frame of the strips is its own W x H image
        for (int frame : FRAMES) {
            Bitmap bitmap = ditto.sequencer.getBitmap(frame);
            assertEquals(W, bitmap.getWidth());
            assertEquals(H, bitmap.getHeight());
            assertEquals("frame " + frame, colour(frame), bitmap.getPixel(W / 2, H / 2));
        }
        // the frontal frame is selected, at the middle position
        assertEquals(Integer.valueOf(3), ditto.selectedIndex);
        assertEquals(0.5f, ditto.getPosition(), 0.001f);

        // dragging towards the left edge turns to one end of the strip, to the right to the other
        drag(150, 20);
        assertTrue(ditto.getPosition() > 0.9f);
        assertEquals(Integer.valueOf(0), ditto.selectedIndex);
        assertEquals(colour(0), shownColour());

        drag(0, 210);
        assertEquals(0f, ditto.getPosition(), 0.001f);
        assertEquals(Integer.valueOf(6), ditto.selectedIndex);
        assertEquals(colour(6), shownColour());
    }
}
