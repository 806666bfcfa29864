/*
 * Loads page images for one dittoId and productId pair and hands them to a Listener. loadNextPage
 * and loadPreviousPage first run loadInfo, which takes the FramesResponse from the cache or
 * fetches it with an ItemRequest, then seeds the PageSequencer and runs a callback that calls
 * loadPages. loadPages picks a batch of pages, and fetchPages either requests an image strip or,
 * when every page is cached, replays the pages on a single-thread executor. handleStrip splits a
 * strip into per-page bitmaps, caches them, records them in loadedPages and notifies the listener.
 * pageInfo, loadedPages, loading and requestConfig are shared under lock, and while loading is
 * true new info and page loads are dropped.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.Log;

import com.talveno.sdk.DittoException;

import app.api.model.FramesResponse;
import app.api.model.ImageBuffer;
import app.api.model.ImageCacheKey;
import app.cache.DataCache;
import app.net.request.ApiRequest;
import app.network.core.ResponseListener;
import app.network.edit.ImageEditRequest;
import app.network.edit.ItemRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader{
    /**
     * Shared by all instances; inScaled false keeps decoded bitmaps at the pixel size stored in
     * the bytes instead of scaling them for screen density.
     */
    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    static {
        decodeOptions.inScaled = false;
    }

    final private DataCache cache = DataCache.getInstance();
    final private PageSequencer pageList = new PageSequencer();
    /**
     * Pages already reported to the listener, without duplicates and kept sorted in the order
     * given by descending; getLoadedPages returns this live list, not a copy.
     */
    final private List<Integer> loadedPages = new ArrayList<>();
    final private Object lock = new Object();
    private String productId;
    private String dittoId;
    private Listener listener;

    /**
     * Stays null until loadInfo succeeds and is cleared by reset; loadPages does nothing while it
     * is null.
     */
    private FramesResponse pageInfo;
    /**
     * Part of the cache key, and also sent as the shadow flag on strip requests.
     */
    private Boolean useCache = true;
    private int width = 0;
    private int height = 0;
    /**
     * Handed to pageList.setCount only when info is loaded, so a change takes effect at the next
     * info load.
     */
    private int prefetchSize = 5;
    private boolean preloadAhead;
    /**
     * Null until one of the key setters runs, so a setter must be called before getBitmap or any
     * page fetch uses the key.
     */
    private ImageCacheKey requestConfig;
    /**
     * True while an ItemRequest or ImageEditRequest is outstanding; loadInfo, loadPages and
     * fetchPages all return early while it is set.
     */
    private boolean loading;
    private boolean descending;

    /**
     * One worker thread, so replays of cached pages reach the listener one batch at a time, in
     * submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public String getProductId() {
        synchronized (lock) {
            return productId;
        }
    }

    /**
     * Every setter that feeds the cache key rebuilds requestConfig, so later cache lookups and
     * requests use the new product, ditto, size and cache flag together.
     */
    public void setProductId(String productId) {
        synchronized (lock) {
            this.productId = productId;
            requestConfig = new ImageCacheKey(this.productId, dittoId, width, height, useCache);
        }
    }

    public String getDittoId() {
        synchronized (lock) {
            return dittoId;
        }
    }

    public void setDittoId(String dittoId) {
        synchronized (lock) {
            this.dittoId = dittoId;
            requestConfig = new ImageCacheKey(this.productId, dittoId, width, height, useCache);
        }
    }

    /**
     * A zero in either dimension clears both to 0; otherwise height must be 50 to 480 and width 50
     * to 640, inclusive. setSize(640, 50) is kept, setSize(700, 300) throws for width, and
     * setSize(700, 20) throws for height because height is checked first; a throw leaves the size
     * and requestConfig unchanged.
     */
    public void setSize(int width, int height) {
        synchronized (lock) {
            if (width == 0 || height == 0) {
                this.width = 0;
                this.height = 0;
            } else if (height >= 50 && height <= 480) {
                if (width >= 50 && width <= 640) {
                    this.height = height;
                    this.width = width;
                } else {
                    throw new IllegalArgumentException(String.format(Locale.getDefault(),
                            "Invalid width value: %d", width));
                }
            } else {
                throw new IllegalArgumentException(String.format(Locale.getDefault(),
                        "Invalid height value: %d", height));
            }
            requestConfig = new ImageCacheKey(this.productId, dittoId, this.width, this.height, useCache);
        }
    }

    public void setPreloadAhead(boolean preloadAhead) {
        this.preloadAhead = preloadAhead;
    }

    public void setUseCache(boolean useCache) {
        synchronized (lock) {
            this.useCache = useCache;
            requestConfig = new ImageCacheKey(this.productId, dittoId, width, height, this.useCache);
        }
    }

    public void setPrefetchSize(int prefetchSize) {
        this.prefetchSize = prefetchSize;
    }

    public FramesResponse getPageInfo() {
        synchronized (this.lock) {
            return pageInfo;
        }
    }

    public List<Integer> getLoadedPages() {
        synchronized (this.lock) {
            return loadedPages;
        }
    }

    public ImageLoader(Listener listener){
        this.listener = listener;
    }

    /**
     * Re-sorts the whole list after each new page, reading descending at sort time; with
     * descending true, adding 4 to [5, 3] gives [5, 4, 3], and adding 5 again changes nothing.
     */
    private void addLoadedPage(int pageIndex) {
        synchronized (this.lock) {
            if (!this.loadedPages.contains(pageIndex)) {
                this.loadedPages.add(pageIndex);
                /* sort the image list */
                Collections.sort(this.loadedPages, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer lhs, Integer rhs) {
                        if (descending) {
                            return rhs - lhs;
                        }
                        return lhs - rhs;
                    }
                });
            }
        }
    }

    /**
     * Info is saved under its captureId by saveInfo and looked up here by dittoId; a miss returns
     * null.
     */
    private FramesResponse loadCachedInfo() {
        String id = this.dittoId;
        FramesResponse loaded = null;
        if(cache.isCached(id))
            loaded = cache.get(FramesResponse.class, id);
        return loaded;
    }

    private ImageCacheKey getRequestConfig() {
        return requestConfig;
    }

    /**
     * Looks up with the current requestConfig, so a bitmap cached under another product, size or
     * cache flag is not found.
     */
    public Bitmap getBitmap(int page) {
        return cache.get(Bitmap.class, getRequestConfig().cacheKey(page));
    }

    /**
     * Compares with the fields as they are when the response arrives, so a response for a pair
     * that has since been switched away from counts as a background load.
     */
    private boolean matchesRequest(ImageBuffer responseBuffer) {
        return this.dittoId.equals(
                responseBuffer.getCacheKey().getCaptureId()) &&
                this.productId.equals(responseBuffer.getCacheKey().getImageId());
    }

    /**
     * Only a response for the current ditto and product reaches the listener; any other
     * response is only cached.
     */
    private void handleStrip(ImageBuffer responseBuffer) {
        // Three cases follow: bytes holding one page, bytes holding a strip of several pages, and
        // null bytes, meaning the pages are already cached.
        byte[] stripBytes = responseBuffer.getImageBytes();
        List<Integer> stripPages = responseBuffer.getFrames();
        if (stripBytes != null) {
            if (stripPages.size() == 1) {
                int pageIndex = stripPages.get(0);
                if (matchesRequest(responseBuffer)) {
                    addLoadedPage(pageIndex);
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(stripBytes, 0,
                            stripBytes.length, decodeOptions);
                    if (decodedBitmap != null) {
                        cache.put(decodedBitmap, responseBuffer.getCacheKey().cacheKey(pageIndex));
                        // A false return means the listener did not keep the bitmap, so it is
                        // recycled here.
                        if (!notifyBitmap(pageIndex, decodedBitmap)) {
                            decodedBitmap.recycle();
                        }
                    }
                } else {
                    /* background load */
                    cache.put(stripBytes, responseBuffer.getCacheKey().cacheKey(pageIndex));
                }
            } else {
                /* the strip holds the pages stacked vertically, one region each */
                BitmapRegionDecoder decoder;
                try {
                    decoder = BitmapRegionDecoder.newInstance(stripBytes, 0, stripBytes.length, true);
                    // Each page gets an equal slice of the strip height; a 300 pixel strip with 3
                    // pages gives regions 0 to 100, 100 to 200 and 200 to 300, and integer
                    // division drops any remainder rows at the bottom.
                    int stripElementHeight = decoder.getHeight() / stripPages.size();
                    int stripWidth = decoder.getWidth();
                    Rect decodeRect = new Rect(0, 0, stripWidth, stripElementHeight);
                    for (Integer pageIndex : stripPages) {
                        Bitmap decodedBitmap = decoder.decodeRegion(decodeRect, decodeOptions);
                        if (decodedBitmap != null) {
                            /* store frame to the cache whether it's displayed now or not */
                            cache.put(decodedBitmap, responseBuffer.getCacheKey().cacheKey(pageIndex));
                            // A decoded region is cached either way; if it does not match, it is
                            // recycled right after caching.
                            if (matchesRequest(responseBuffer)) {
                                addLoadedPage(pageIndex);
                                if (!notifyBitmap(pageIndex, decodedBitmap)) {
                                    decodedBitmap.recycle();
                                }
                            } else {
                                /* not needed to display */
                                decodedBitmap.recycle();
                            }

                        } else {
                            Log.w("DittoImages", "Unable to decode a region of bitmap strip");
                            // Stops at the first failed region, so that page and all later pages
                            // in the strip are neither cached nor added to loadedPages.
                            break;
                        }
                        decodeRect.top += stripElementHeight;
                        decodeRect.bottom += stripElementHeight;
                    }
                    /* buffer content no longer needed */
                    decoder.recycle();
                } catch (IOException e) {
                    // On this path no page is decoded, but the strip is still reported below if it
                    // matches.
                    Log.e("DittoImages", "The image format is not supported or can not be decoded", e);
                }
            }
        } else {
            /* null buffer; load from cache */
            if (matchesRequest(responseBuffer)) {
                // Reads each page from the cache under the response's key; a page missing from the
                // cache is skipped without notice.
                for (Integer pageIndex: stripPages) {
                    Bitmap decodedBitmap = cache.get(Bitmap.class, responseBuffer.getCacheKey().cacheKey(pageIndex));
                    if(decodedBitmap != null) {
                        addLoadedPage(pageIndex);
                        if (!notifyBitmap(pageIndex, decodedBitmap)) {
                            decodedBitmap.recycle();
                        }
                    }
                }
            }
        }
        // Reported for every matching response with the full frame list, even when some or all
        // pages failed to decode.
        if (matchesRequest(responseBuffer)) {
            notifyStripLoaded(responseBuffer.isForward(), stripPages);
        }
    }

    /**
     * With info already present the callback runs at once; while a request is loading, the call
     * and its callback are dropped. Otherwise loadedPages is cleared and the info comes from the
     * cache synchronously or from the network asynchronously.
     */
    private void loadInfo(final Callback callback) {
        synchronized (lock) {
            if (this.pageInfo != null) {
                if (callback != null) {
                    callback.run();
                }
                return;
            }
            if (this.loading) {
                return;
            }
            loadedPages.clear();
            FramesResponse loadedInfo = loadCachedInfo();
            if (loadedInfo == null) {
                final ApiRequest request = new ItemRequest();
                request.setRequestKey(this.dittoId);
                this.loading = true;
                DittoApi.getInstance().execute(request, new ResponseListener<FramesResponse>() {
                    @Override
                    public void onError(DittoException e) {
                        Log.e("DittoImages", "Get ditto error", e);
                        // The flag is cleared before the error reaches the listener, so the
                        // listener can start a new load.
                        loading = false;
                        notifyError(e);
                    }

                    @Override
                    public void onSuccess(FramesResponse response) {
                        loading = false;
                        // Cached under its captureId even when the pair has since changed, so a
                        // later loadInfo for that dittoId finds it.
                        saveInfo(response);
                        synchronized (lock) {
                            // If dittoId changed while the request was outstanding, pageInfo stays
                            // null and the callback does not run.
                            if (dittoId.equals(response.getCaptureId())) {
                                pageInfo = response;
                                pageList.setCount(prefetchSize);
                                List<Integer> pages = response.getFrames();
                                pageList.reset(pages, response.getFrontalFrame());
                                int firstPage = pages.size() > 0 ? pages.get(0) : -1;
                                int lastPage = pages.size() > 0 ? pages.get(pages.size() - 1) : -1;
                                // Compares the first and last frame numbers: frames 0 to 35 give 0
                                // < 35, so descending is true; an empty list gives -1 and -1, so
                                // it is false.
                                descending = firstPage < lastPage;

                                notifyReady();
                                if (callback != null) {
                                    callback.run();
                                }
                            }
                        }
                    }
                });
            } else {
                // Same setup as the network path, but onReady and the callback run on the caller's
                // thread while lock is held.
                pageInfo = loadedInfo;
                pageList.setCount(prefetchSize);
                List<Integer> pages = loadedInfo.getFrames();
                pageList.reset(pages, loadedInfo.getFrontalFrame());
                int firstPage = pages.size() > 0 ? pages.get(0) : -1;
                int lastPage = pages.size() > 0 ? pages.get(pages.size() - 1) : -1;
                descending = firstPage < lastPage;
                notifyReady();
                if (callback != null) {
                    callback.run();
                }
            }
        }
    }

    private void notifyReady() {
        if(listener != null) {
            listener.onReady(this);
        }
    }

    private void notifyError(Throwable ex) {
        if(listener != null) {
            listener.onError(this, ex);
        }
    }

    private void notifyStripLoaded(boolean forward, List<Integer> pages) {
        if(listener != null) {
            listener.onStripLoaded(this, forward, pages);
        }
    }

    private boolean notifyBitmap(int page, Bitmap bitmap) {
        if(listener != null) {
            return listener.onBitmapLoaded(this, page, bitmap);
        }
        return false;
    }

    private void notifyNeedMore() {
        if(listener != null) {
            listener.onNeedMore(this);
        }
    }

    public void reset() {
        synchronized (lock) {
            /* drop the current info and pages so they are loaded again */
            this.loading = false;
            this.pageInfo = null;
            this.pageList.clear();
            this.loadedPages.clear();
        }
        // Runs loadInfo again, which takes the info from the cache if saveInfo stored it earlier,
        // and then loads the next pages.
        loadNextPage();
    }

    public void loadNextPage() {
        loadInfo(new Callback() {
            @Override
            public void run() {
                loadPages(true, null);
            }
        });
    }

    public void loadPreviousPage() {
        loadInfo(new Callback() {
            @Override
            public void run() {
                loadPages(false, null);
            }
        });
    }

    /**
     * Pages already reported whose bitmap is not cached under the current requestConfig, in
     * loadedPages order, for example after a size change or an eviction.
     */
    private List<Integer> getMissingPages() {
        List<Integer> result = new ArrayList<>();
        synchronized (lock) {
            for (Integer pageIndex: this.loadedPages) {
                if(!cache.isCached(getRequestConfig().cacheKey(pageIndex))){
                    result.add(pageIndex);
                }
            }
        }
        return result;
    }

    public boolean isDescending() {
        return descending;
    }

    private void saveInfo(FramesResponse info) {
        if(info != null) {
            cache.put(info, info.getCaptureId());
        }
    }

    /**
     * Returns without notice while loading or before info exists; otherwise it takes the next
     * batch from the PageSequencer and fetches it.
     */
    private void loadPages(boolean forward, final Callback callback) {
        synchronized (lock) {
            if (loading) {
                return;
            }
            if (pageInfo == null) {
                return;
            }
            List<Integer> pages;
            // Only a forward load with preloadAhead uses loadFirstPages; backward loads and
            // reloads of missing pages use loadNextPages.
            if(preloadAhead && forward) {
                pages = this.pageList.loadFirstPages();
            } else {
                pages = this.pageList.loadNextPages();
            }
            // When the sequencer has nothing left, reported pages that are no longer cached are
            // queued again before the listener is asked for more.
            if (pages.size() > 0) {
                fetchPages(forward, pages, callback);
            } else {
                /* try the missing ones */
                List<Integer> missing = getMissingPages();
                if(missing.size() > 0) {
                    /* clear current page list and add all missing */
                    int anchor = this.pageInfo.getFrontalFrame();
                    if(!missing.contains(anchor)){
                        anchor = missing.get(missing.size() / 2);
                    }
                    this.pageList.reset(missing, anchor);
                    // Reloads with forward false, so the queued pages are taken directly rather
                    // than split.
                    loadPages(false, callback);
                } else {
                    // Reached when no pages are queued and every reported page is still cached.
                    notifyNeedMore();
                }
            }
        }
    }

    /**
     * Returns early while loading; a non-null page batch is either downloaded or replayed from the
     * cache.
     */
    private void fetchPages(final boolean forward, final List<Integer> pages, final Callback callback) {
        synchronized (lock) {
            if (loading) {
                return;
            }
        }
        if (pages == null) {
            return;
        }

        boolean shouldDownload = false;
        // A single uncached page is enough to request the whole batch again, cached pages
        // included.
        for (Integer pageIndex: pages) {
            if(!cache.isCached(getRequestConfig().cacheKey(pageIndex))){
                shouldDownload = true;
                break;
            }
        }

        if(shouldDownload) {
            ImageEditRequest editRequest = new ImageEditRequest(getRequestConfig());
            editRequest.setRequestKey(this.dittoId);
            editRequest.setForward(forward);
            editRequest.setFrames(pages);
            editRequest.setProductId(this.productId);
            editRequest.setShadow(useCache);
            editRequest.setSize(this.width, this.height);
            synchronized (lock) {
                // Set only after the request is built; both handlers clear it before any listener
                // callback, so handlers can start the next load.
                this.loading = true;
            }
            DittoApi.getInstance().execute(editRequest, new ResponseListener<ImageBuffer>() {
                @Override
                public void onError(DittoException e) {
                    Log.e("DittoImages", "Strip error", e);
                    synchronized (lock) {
                        loading = false;
                    }
                    notifyError(e);
                }

                @Override
                public void onSuccess(ImageBuffer buffer) {
                    synchronized (lock) {
                        loading = false;
                    }
                    // handleStrip runs before the callback, so pages are reported before any
                    // follow-up load starts.
                    handleStrip(buffer);
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
        } else {
            // All pages are cached. The buffer only carries the frame list and the forward flag.
            final ImageBuffer buffer = new ImageBuffer(getRequestConfig());
            buffer.setFrames(pages);
            buffer.setForward(forward);
            // Runs on the executor thread, not the caller's; the listener gets a null bitmap with
            // each page index and can read the image through getBitmap, and its return value is
            // ignored here.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    for (Integer pageIndex: pages) {
                        addLoadedPage(pageIndex);
                        notifyBitmap(pageIndex, null);
                    }
                    notifyStripLoaded(buffer.isForward(), pages);
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
        }
    }

    /**
     * Runs after info is ready, or after a fetched batch has been handled.
     */
    public interface Callback {
        void run();
    }

    /**
     * Calls arrive on whatever thread runs the response listener, on the executor thread for
     * cached replays, or on the caller's thread when info comes from the cache.
     */
    public interface Listener {
        void onReady(ImageLoader loader);

        void onError(ImageLoader loader, Throwable ex);

        void onStripLoaded(ImageLoader loader, boolean forward, List<Integer> pages);

        /**
         * Returning false makes the loader recycle the bitmap it decoded or took from the cache;
         * return true to keep using it.
         */
        boolean onBitmapLoaded(ImageLoader loader, Integer page, Bitmap bitmap);

        void onNeedMore(ImageLoader loader);
    }
}
