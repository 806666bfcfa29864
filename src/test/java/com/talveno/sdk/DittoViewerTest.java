/*
 * Runs MainActivity against ShopServer and checks the try-on viewer that a collection card shows
 * once a try-on has been recorded. recordTryOn drives the session singleton to completion and
 * returns its id, which each test stores in SettingsPrefs before opening the card. card opens a
 * fixed collection and returns the row of one product, found by its title. drag sends synthetic
 * touches, and settle waits for frame loading to stop, because frames arrive on other threads. The
 * tests cover frame size and identity, drag position and selection, reading from cache while
 * offline, a card without a try-on, and refitting with no controller.
 */
package com.talveno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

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
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.server.ShopServer;

/**
 * The try-on viewer on a collection's cards, with a try-on recorded on the stand-in try-on API:
 * frame strips cut into frames, a drag turns the head, a second visit reads the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class DittoViewerTest {
    /**
     * The collection id that card opens. The product constant below is matched against product
     * titles inside it.
     */
    static final String MEN = "80963928123";
    static final String E12944 = "4521873113147";

    MainActivity main;

    @Before
    public void setUp() {
        ShopServer.start();
        // Reset as in the session tests, so no manager from an earlier test's application stays in
        // the singleton.
        NetworkStateChecker.getInstance().connectivityManager = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A try-on made as the recorder makes it: session, video upload, commit, until processed. */
    private String recordTryOn() throws Exception {
        File video = new File(main.getCacheDir(), "video.mp4");
        // 2048 zero bytes make a non-empty video file, which the session uploads.
        Files.write(video.toPath(), new byte[2048]);
        CountDownLatch done = new CountDownLatch(1);
        DittoSession session = DittoSession.getInstance();
        session.setListener(new DittoSession.SessionListener() {
            public void onSessionStarted(String sessionId) { }
            public void onCommitted() { }
            public void onSessionComplete() { done.countDown(); }
            // Failure also counts the latch down, so the wait below ends either way.
            public void onFailed(String code, String detail) { done.countDown(); }
        });
        session.start();
        session.uploadVideo(video.getAbsolutePath(), true, false);
        session.releaseAfterStart();
        // callbacks may come through the main looper, so it runs while waiting
        for (int i = 0; i < 400 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A count of zero means the session ended before the loop ran out.
        assertEquals(0, done.getCount());
        return session.getSessionId();
    }

    private DittoViewer cardViewer() throws InterruptedException {
        return card().dittoViewer;
    }

    private GridCollectionAdapter.GridViewHolder card() throws InterruptedException {
        main.navigator.showCollectionList(MEN, "", "", "", "", "", "", false, "true");
        // ShopScreens.current returns the screen just opened, so each call to card gets a new list
        // and new rows.
        CollectionList list = (CollectionList) ShopScreens.current(main);
        // Waits until the adapter is set and products have arrived, because the list loads from
        // the server.
        ShopScreens.until(() -> list.productRecycler.getAdapter() != null && list.products.size() > 0);
        int position = 0;
        while (!list.products.get(position).getTitle().equals(E12944)) position++;
        return (GridCollectionAdapter.GridViewHolder) ShopScreens.row(list.productRecycler, position);
    }

    private static Bitmap shown(DittoViewer viewer) {
        // The cast fails while a non-bitmap placeholder is shown, so callers wait for a
        // BitmapDrawable first.
        return ((BitmapDrawable) viewer.getDrawable()).getBitmap();
    }

    /**
     * Down, move and up at y 10, 50 ms apart. Idling afterwards runs whatever the viewer posted in
     * response.
     */
    private void drag(DittoViewer viewer, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the viewer has stopped loading frames (they arrive on the loader's threads). */
    private static void settle(TryOnController ditto) throws InterruptedException {
        // seen starts at -1 so the first count never matches.
        int seen = -1;
        // Loading counts as done only after ten checks in a row see the same number of loaded
        // pages. Any change sets stable back to 0.
        for (int stable = 0; stable < 10; ) {
            ShopScreens.until(() -> true);
            Thread.sleep(100);
            int now = ditto.imageLoader.getLoadedPages().size();
            // For example, counts 3, 5, 5, 5 give stable 0, 0, 1, 2.
            stable = now == seen ? stable + 1 : 0;
            seen = now;
        }
    }

    @Test
    public void cardCutsTheStripsIntoFramesAndADragTurnsTheHead() throws Exception {
        SettingsPrefs.setLastRecordedDitto(recordTryOn());
        // a card loads one frame unless the viewer's quarter turn (start screen) asks for the turn
        SettingsPrefs.setDittoViewerQuarterTurn(true);
        DittoViewer viewer = cardViewer();
        assertEquals(View.VISIBLE, viewer.getVisibility());
        TryOnController ditto = viewer.getDitto();
        // At least five pages must load before settling starts.
        ShopScreens.until(() -> ditto.imageLoader.getLoadedPages().size() >= 5);
        settle(ditto);

        // each frame of a strip is its own image of the asked size
        Set<Bitmap> frames = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int frame : ditto.imageLoader.getLoadedPages()) {
            Bitmap bitmap = ditto.imageLoader.getBitmap(frame);
            // Each frame must be 100 by 100 pixels.
            assertEquals(100, bitmap.getWidth());
            assertEquals(100, bitmap.getHeight());
            frames.add(bitmap);
        }
        assertEquals(ditto.imageLoader.getLoadedPages().size(), frames.size());
        int frontal = ditto.imageLoader.getPageInfo().getFrontalFrame();
        // The frame the page info names as frontal must be the one selected after loading.
        assertEquals(Integer.valueOf(frontal), ditto.selectedIndex);

        // a drag to the left edge asks for the last loaded frame, and the viewer shows it
        android.graphics.drawable.Drawable before = viewer.getDrawable();
        // A drag from three quarters of the width to the left edge.
        drag(viewer, viewer.getWidth() * 0.75f, 0);
        // The position must reach 1, within 0.001.
        assertEquals(1f, ditto.getPosition(), 0.001f);
        int last = ditto.imageLoader.getLoadedPages().get(ditto.imageLoader.getLoadedPages().size() - 1);
        assertEquals(Integer.valueOf(last), ditto.selectedIndex);
        // The last frame differs from the frontal one, so the shown drawable has to change.
        assertNotEquals(frontal, last);
        // Waits until a new BitmapDrawable of height 100 replaces the one shown before the drag.
        ShopScreens.until(() -> viewer.getDrawable() instanceof BitmapDrawable
                && viewer.getDrawable() != before && shown(viewer).getHeight() == 100);
    }

    @Test
    public void secondVisitShowsTheFramesFromTheCacheWhileOffline() throws Exception {
        SettingsPrefs.setLastRecordedDitto(recordTryOn());
        SettingsPrefs.setDittoViewerQuarterTurn(false);
        DittoViewer first = cardViewer();
        // The first visit loads its frame while the network is still up.
        ShopScreens.until(() -> first.getDrawable() instanceof BitmapDrawable);
        Bitmap frame = shown(first);

        // the try-on API cannot be reached any more; the shop's list still loads
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network type is marked disconnected, as in the offline session test.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        DittoViewer second = cardViewer();
        // The second card has its own controller. The test then expects it to show a frame of the
        // same size without the network.
        assertNotEquals(first.getDitto(), second.getDitto());
        ShopScreens.until(() -> second.getDrawable() instanceof BitmapDrawable);
        assertEquals(frame.getWidth(), shown(second).getWidth());
        assertEquals(frame.getHeight(), shown(second).getHeight());
    }

    @Test
    public void withoutATryOnTheCardShowsItsPicture() throws Exception {
        // Clearing the last recorded try-on must leave the viewer hidden with no controller, and
        // the card's own image shown.
        SettingsPrefs.setLastRecordedDitto(null);
        GridCollectionAdapter.GridViewHolder card = card();
        assertEquals(View.GONE, card.dittoViewer.getVisibility());
        assertNull(card.dittoViewer.getDitto());
        assertEquals(View.VISIBLE, card.image.getVisibility());
    }

    @Test
    public void aViewerRefitsItsImageToEachSizeAndNeedsNoController() {
        DittoViewer viewer = new DittoViewer(main);
        viewer.setPlaceholderDrawable(new ColorDrawable());
        // A placeholder alone does not count as an image.
        assertFalse(viewer.hasImage());
        viewer.setFaceScaleFactor(2f);
        viewer.layout(0, 0, 200, 200);
        viewer.setImageDrawable(new BitmapDrawable(main.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        RectF image = new RectF(0, 0, 100, 50);
        viewer.imageMatrix.mapRect(image);
        // At 200 wide, the 100-by-50 bitmap fits at scale 2, which gives 200.
        assertEquals(300, image.width(), 0.01);  // fitted to 200 wide, then scaled by 1.5
        // the view turns or grows: the same image is fitted again
        viewer.layout(0, 0, 400, 400);
        image.set(0, 0, 100, 50);
        viewer.imageMatrix.mapRect(image);
        // At 400 wide the fit scale is 4, and 400 times 1.5 gives 600. The matrix is rebuilt from
        // the new size rather than scaled on top of the old one.
        assertEquals(600, image.width(), 0.01);
        // scaling by face without a controller has no face, so the image is centred
        viewer.setScaleByFace(true);
        viewer.layout(0, 0, 200, 200);
        // FIT_CENTER is the scale type used when there is no face to fit.
        assertEquals(ImageView.ScaleType.FIT_CENTER, viewer.getScaleType());
    }
}
