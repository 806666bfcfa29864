package com.talveno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.cart.adapter.GridCollectionAdapter;
import app.imageloader.DittoSession;
import app.imageloader.TryOnController;
import app.network.core.NetworkStateChecker;
import app.prefs.SettingsPrefs;

import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.ShopScreens;
import com.zendeza.app.international.fragment.CollectionList;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.server.ShopServer;

/**
 * The try-on viewer on a collection's cards, with a try-on recorded on the stand-in try-on API:
 * frame strips cut into frames, a drag turns the head, a second visit reads the cache.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DittoViewerTest {
    static final String MEN = "80963928123";
    static final String E12944 = "4521873113147";

    MainActivity main;

    @Before
    public void setUp() {
        ShopServer.start();
        NetworkStateChecker.getInstance().connectivityManager = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A try-on made as the recorder makes it: session, video upload, commit, until processed. */
    private String recordTryOn() throws Exception {
        File video = new File(main.getCacheDir(), "video.mp4");
        Files.write(video.toPath(), new byte[2048]);
        CountDownLatch done = new CountDownLatch(1);
        DittoSession session = DittoSession.getInstance();
        session.setListener(new DittoSession.SessionListener() {
            public void onSessionStarted(String sessionId) { }
            public void onCommitted() { }
            public void onSessionComplete() { done.countDown(); }
            public void onFailed(String code, String detail) { }
        });
        session.start();
        session.uploadVideo(video.getAbsolutePath(), true, false);
        session.releaseAfterStart();
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return session.getSessionId();
    }

    private DittoViewer cardViewer() throws InterruptedException {
        return card().dittoViewer;
    }

    private GridCollectionAdapter.GridViewHolder card() throws InterruptedException {
        main.navigator.showCollectionList(MEN, "", "", "", "", "", "", false, "true");
        CollectionList list = (CollectionList) ShopScreens.current(main);
        ShopScreens.until(() -> list.productRecycler.getAdapter() != null && list.products.size() > 0);
        int position = 0;
        while (!list.products.get(position).getTitle().equals(E12944)) position++;
        return (GridCollectionAdapter.GridViewHolder) ShopScreens.row(list.productRecycler, position);
    }

    private static int shown(DittoViewer viewer) {
        Bitmap bitmap = ((BitmapDrawable) viewer.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private void drag(DittoViewer viewer, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardCutsTheStripsIntoFramesAndADragTurnsTheHead() throws Exception {
        SettingsPrefs.setLastRecordedDitto(recordTryOn());
        // a card loads one frame unless the viewer's quarter turn (start screen) asks for the turn
        SettingsPrefs.setDittoViewerQuarterTurn(true);
        DittoViewer viewer = cardViewer();
        assertEquals(View.VISIBLE, viewer.getVisibility());
        TryOnController ditto = viewer.getDitto();
        ShopScreens.until(() -> ditto.sequencer.getLoadedPages().size() >= 5);

        // each frame of a strip is its own image of the asked size, in one colour of its own
        Set<Integer> colours = new HashSet<>();
        for (int frame : ditto.sequencer.getLoadedPages()) {
            Bitmap bitmap = ditto.sequencer.getBitmap(frame);
            assertEquals(100, bitmap.getHeight());
            assertEquals(bitmap.getPixel(0, 0), bitmap.getPixel(99, 99));
            colours.add(bitmap.getPixel(50, 50));
        }
        assertEquals(ditto.sequencer.getLoadedPages().size(), colours.size());
        int frontal = ditto.sequencer.getPageInfo().getFrontalFrame();
        assertEquals(Integer.valueOf(frontal), ditto.selectedIndex);

        // a drag to the left edge asks for the last loaded frame, and the viewer shows it
        drag(viewer, viewer.getWidth() * 0.75f, 0);
        assertEquals(1f, ditto.getPosition(), 0.001f);
        int last = ditto.sequencer.getLoadedPages().get(ditto.sequencer.getLoadedPages().size() - 1);
        assertEquals(Integer.valueOf(last), ditto.selectedIndex);
        assertNotEquals(frontal, last);
        ShopScreens.until(() -> viewer.getDrawable() instanceof BitmapDrawable
                && shown(viewer) == ditto.sequencer.getBitmap(last).getPixel(50, 50));
    }

    @Test
    public void secondVisitShowsTheFramesFromTheCacheWhileOffline() throws Exception {
        SettingsPrefs.setLastRecordedDitto(recordTryOn());
        SettingsPrefs.setDittoViewerQuarterTurn(false);
        DittoViewer first = cardViewer();
        ShopScreens.until(() -> first.getDrawable() instanceof BitmapDrawable);
        int colour = shown(first);

        // the try-on API cannot be reached any more; the shop's list still loads
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        DittoViewer second = cardViewer();
        assertNotEquals(first.getDitto(), second.getDitto());
        ShopScreens.until(() -> second.getDrawable() instanceof BitmapDrawable);
        assertEquals(colour, shown(second));
    }

    @Test
    public void withoutATryOnTheCardShowsItsPicture() throws Exception {
        SettingsPrefs.setLastRecordedDitto(null);
        GridCollectionAdapter.GridViewHolder card = card();
        assertEquals(View.GONE, card.dittoViewer.getVisibility());
        assertNull(card.dittoViewer.getDitto());
        assertEquals(View.VISIBLE, card.image.getVisibility());
    }
}
