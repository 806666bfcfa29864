/*
 * Checks that the disk cache singleton stores an object and a byte array under string keys and
 * returns both, and that an entry whose file is older than an hour then reads as gone. Only the
 * object's file is aged, by rewriting its modification time, so the byte entry written at the same
 * moment must still be cached after the cleanup.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.format.DateUtils;

import app.api.model.FramesResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** The disk cache keeps @Key objects and bytes for an hour, then drops them. */
@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

    @Test
    public void keepsEntriesUntilTheyExpire() {
        DataCache cache = DataCache.getInstance();
        // configure points the singleton at the app's cache directory; the test calls it before
        // any put or get because entries live as files there.
        cache.configure(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath());
        FramesResponse info = new FramesResponse();
        info.captureId = "d1";
        info.frontalFrame = 2;
        info.frames = Arrays.asList(1, 2, 3);

        cache.put(info, "d1");
        cache.put(new byte[]{7, 8}, "DittoImages_cache_d1_p_2_1_100_100");

        assertTrue(cache.isCached("d1"));
        FramesResponse back = cache.get(FramesResponse.class, "d1");
        assertEquals("d1", back.getCaptureId());
        assertEquals(Arrays.asList(1, 2, 3), back.getFrames());
        assertEquals(2, back.getFrontalFrame());
        assertEquals(8, cache.get(byte[].class, "DittoImages_cache_d1_p_2_1_100_100")[1]);

        File file = cache.fileFor("d1");
        // Two hours back is past the limit. get then returns null at once, while the file itself
        // is still on disk until the cleanup runs.
        file.setLastModified(System.currentTimeMillis() - 2 * DateUtils.HOUR_IN_MILLIS);
        assertNull(cache.get(FramesResponse.class, "d1"));
        // Zeroing lastCleanup lets the next isCached run the cleanup, which the test expects to
        // delete the aged file.
        cache.lastCleanup = 0;
        assertFalse(cache.isCached("d1"));
        assertFalse("expired file is removed by the cleanup", file.exists());
        // The byte entry kept its fresh time, so the same cleanup must leave it in place.
        assertTrue(cache.isCached("DittoImages_cache_d1_p_2_1_100_100"));
    }
}
