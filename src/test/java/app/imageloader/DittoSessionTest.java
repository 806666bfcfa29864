/*
 * Runs the recording session and the request engine end to end against the try-on API that
 * ShopServer serves. setUp starts the server, resets the network checker and configures and starts
 * the API client from string resources. tearDown stops the session singleton so each test begins
 * with a fresh session. record drives a session the way the recorder does and blocks until the
 * listener reports that it completed or failed. The tests cover a full upload and commit, caching
 * under the right id, a timeout, a refused upload, offline use, retry counting and
 * locale-independent signing.
 */
package app.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import app.api.model.FramesResponse;
import app.cache.DataCache;
import app.network.core.NetworkStateChecker;
import app.network.core.ResponseListener;
import app.network.edit.ItemRequest;
import app.security.RequestSigner;
import c.e.a.analytics.AnalyticsManager;
import c.e.a.analytics.EventType;
import com.talveno.sdk.DittoException;
import com.zendeza.app.international.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;


import stubs.server.ShopServer;
import stubs.server.TryOnApi;

/** The try-on session (J1) and the request engine (J3) against the stand-in try-on API. */
@RunWith(RobolectricTestRunner.class)
public class DittoSessionTest {

    /** Stand-in API on the try-on host (stubs/hosts), port 443, once per JVM (at merge: ShopServer.start() with TryOnApi routed). */
    Context context;

    /** Records what DittoSession reports, as DittoRecorder.SessionCallback receives it. */
    static class Recorder implements DittoSession.SessionListener {
        /**
         * Both onSessionComplete and onFailed count it down, so record stops waiting at whichever
         * one ends the session.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * These fields are volatile because the session writes them from other threads, and the
         * test thread reads them after the latch releases.
         */
        volatile String started, failedCode, failedDetail;
        volatile boolean committed, complete;

        public void onSessionStarted(String sessionId) { started = sessionId; }
        public void onCommitted() { committed = true; }
        public void onSessionComplete() { complete = true; done.countDown(); }
        public void onFailed(String code, String detail) { failedCode = code; failedDetail = detail; done.countDown(); }
    }

    @Before
    public void setUp() throws Exception {
        ShopServer.start();
        context = RuntimeEnvironment.getApplication();
        // The singleton's field is reset for each test, so no ConnectivityManager from an earlier
        // test's application stays in it.
        NetworkStateChecker.getInstance().connectivityManager = null;
        // What the app's start runs (MainActivity.onCreate)
        DittoApi.getInstance().init(context);
        Config.setBaseUrl(context.getString(R.string.tryon_base_url));
        Config.setClientId(context.getString(R.string.tryon_client_id));
        Config.setAccessKeyId(context.getString(R.string.tryon_access_key_id));
        Config.setSecret(context.getString(R.string.tryon_secret));
        // start runs after all Config setters. Tests that change the base URL call start again so
        // the new value takes effect.
        DittoApi.getInstance().start();
    }

    @After
    public void tearDown() {
        // The session is a singleton shared by every test, so it is stopped here even when a test
        // fails.
        DittoSession.getInstance().stop();
    }

    /**
     * Writes size zero bytes into the cache directory and returns the absolute path. A size of 0
     * gives the empty file that the refused-upload test needs.
     */
    private String file(String name, int size) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), new byte[size]);
        return file.getAbsolutePath();
    }

    private Recorder record(String video, String scale) throws Exception {
        Recorder recorder = new Recorder();
        DittoSession session = DittoSession.getInstance();
        session.setListener(recorder);
        // as DittoRecorder runs it after recording (DittoRecorder:1388-1395, :542)
        session.start();
        session.uploadVideo(video, true, false);
        // With no scale image, releaseAfterStart is called instead. The tests expect it to let the
        // session finish or fail with the video alone.
        if (scale != null) {
            session.uploadScale(scale);
        } else {
            session.releaseAfterStart();
        }
        // The twenty-second limit covers upload, commit and processing. If it runs out, the test
        // fails here instead of hanging.
        assertTrue("session did not finish", recorder.done.await(20, TimeUnit.SECONDS));
        return recorder;
    }

    @Test
    public void sessionUploadsCommitsAndCompletesWithServersId() throws Exception {
        Recorder recorder = record(file("video.mp4", 4096), file("scale.jpg", 512));

        // failedCode serves as the assertion message, so a failure shows its code.
        assertNull(recorder.failedDetail, recorder.failedCode);
        assertTrue(recorder.committed && recorder.complete);
        assertNotNull(recorder.started);
        // The id reported at start must be the same one the session keeps afterwards.
        assertEquals(recorder.started, DittoSession.getInstance().getSessionId());

        // the server knows the ditto under that id and lists its frames
        ItemRequest item = new ItemRequest();
        item.setRequestKey(recorder.started);
        AtomicReference<FramesResponse> frames = new AtomicReference<>();
        CountDownLatch got = new CountDownLatch(1);
        DittoApi.getInstance().execute(item, new ResponseListener<FramesResponse>() {
            public void onSuccess(FramesResponse result) { frames.set(result); got.countDown(); }
            public void onError(DittoException error) { got.countDown(); }
        });
        assertTrue(got.await(10, TimeUnit.SECONDS));
        assertEquals(recorder.started, frames.get().getCaptureId());
        assertEquals(TryOnApi.FRAME_COUNT, frames.get().getFrames().size());
    }

    @Test
    public void infoAnsweredAfterTheDocumentChangedIsCachedUnderItsOwnId() throws Exception {
        String ditto = record(file("video.mp4", 4096), file("scale.jpg", 512)).started;
        // loadNextPage sends the info request for the id that is current at that moment.
        ImageLoader loader = new ImageLoader(null);
        loader.setDittoId(ditto);
        loader.loadNextPage();
        // the viewer moves to another try-on while the info request is on its way
        loader.setDittoId("other");
        DataCache cache = DataCache.getInstance();
        // The loop polls at most 200 times, 50 ms apart, about ten seconds in all. It stops as
        // soon as either key is cached, so a wrong key is also caught quickly.
        for (int i = 0; i < 200 && !cache.isCached(ditto) && !cache.isCached("other"); i++) {
            Thread.sleep(50);
        }
        assertTrue(cache.isCached(ditto));
        assertFalse(cache.isCached("other"));
    }

    @Test
    public void startThatTimesOutReportsTheTimeoutCode() throws Exception {
        int timeout = Config.connectTimeout;
        // takes the connection but never answers
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // 300 ms keeps the test short. Config is static, so the finally block restores the old
            // value for later tests.
            Config.connectTimeout = 300;
            // Only the port changes, and start is called again so the client uses it.
            Config.setBaseUrl("https://api.tryon.example:" + silent.getLocalPort() + "/");
            DittoApi.getInstance().start();

            Recorder recorder = record(file("video.mp4", 4096), null);

            assertEquals("error-timed-out", recorder.failedCode);
            // No session was ever created, so onSessionStarted never ran.
            assertNull(recorder.started);
        } finally {
            Config.connectTimeout = timeout;
        }
    }

    @Test
    public void uploadRefusedByServerReportsErrorCode() throws Exception {
        // A zero-byte video must end in the plain "error" code, with no detail and neither commit
        // nor completion.
        Recorder recorder = record(file("empty.mp4", 0), null);

        assertEquals("error", recorder.failedCode);
        assertNull(recorder.failedDetail);
        assertTrue(!recorder.committed && !recorder.complete);
    }

    @Test
    public void offlineSessionFailsAsNoNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network type in the shadow ConnectivityManager is marked disconnected, so any
        // check the checker makes finds no connection.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }

        Recorder recorder = record(file("video.mp4", 4096), null);

        assertEquals("no-network", recorder.failedCode);
        assertNull(recorder.failedDetail);
        assertNull(recorder.started);
    }

    @Test
    public void requestStopsAfterRetryCount() throws Exception {
        // nothing listens on this port of the try-on host, so every attempt fails with an I/O error
        Config.setBaseUrl("https://api.tryon.example:9/");
        DittoApi.getInstance().start();
        AtomicInteger retries = new AtomicInteger();
        // listeners is a public list on the analytics singleton. Each retry event the request
        // engine sends increments the counter.
        AnalyticsManager.getInstance(context).listeners.add(event -> {
            if (event.getEventType() == EventType.CREATION_REQUEST_RETRY) {
                retries.incrementAndGet();
            }
        });
        AtomicReference<DittoException> failure = new AtomicReference<>();
        CountDownLatch failed = new CountDownLatch(1);
        ItemRequest item = new ItemRequest();
        item.setRequestKey("any");
        DittoApi.getInstance().execute(item, new ResponseListener<FramesResponse>() {
            public void onSuccess(FramesResponse result) { }
            public void onError(DittoException error) { failure.set(error); failed.countDown(); }
        });

        // Fifteen seconds has to cover every attempt. The latch counts down only on onError.
        assertTrue(failed.await(15, TimeUnit.SECONDS));
        // Config.retryCount 3 = three attempts, so two retries
        assertEquals(Config.getRetryCount() - 1, retries.get());
        // The last attempt's I/O failure stays reachable as the cause of the reported
        // DittoException.
        assertTrue(failure.get().getCause() instanceof java.io.IOException);
    }

    @Test
    public void signedTextKeepsAsciiDigitsInAnArabicLocale() throws Exception {
        Locale before = Locale.getDefault();
        // Under an Arabic default locale, locale-sensitive number formatting can produce non-ASCII
        // digits. The prefix check requires the text and the 1000 to come out exactly as
        // "abc.1000.".
        Locale.setDefault(new Locale("ar"));
        try {
            assertTrue(RequestSigner.sign("abc", 1000, "0aff").startsWith("abc.1000."));
        } finally {
            // The default locale is JVM-wide, so it is restored even when the assert fails.
            Locale.setDefault(before);
        }
    }
}
