/*
 * Acts as a lazily created shared entry point for network requests. init picks a cache directory,
 * configures the data cache and the network state checker with it, and keeps the context. start
 * builds the request executor from the configured base URL and that context. execute hands each
 * request and listener to the executor, so calls must run in the order init, start, then execute.
 */
package app.imageloader;

import android.content.Context;
import android.util.Log;

import app.cache.DataCache;
import app.network.core.NetworkRequest;
import app.network.core.NetworkStateChecker;
import app.network.core.RequestExecutorService;
import app.network.core.ResponseListener;

import java.io.File;
import java.lang.ref.WeakReference;

public class DittoApi {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static DittoApi instance;

    /**
     * Held weakly so the API does not keep the context alive; getContext returns null once the
     * context has been collected.
     */
    public WeakReference<Context> context;
    public RequestExecutorService executor;

    public static DittoApi getInstance() {
        if (instance == null) {
            instance = new DittoApi();
        }
        return instance;
    }

    public void init(Context context) {
        // Android returns null here when shared storage is unavailable, so the internal cache
        // directory is used instead.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        DataCache.getInstance().configure(cacheDir.getAbsolutePath());
        NetworkStateChecker.getInstance().init(context);
        this.context = new WeakReference<>(context);
    }

    /**
     * Reads the Config base URL once, so set it first; run init first too, since getContext needs it.
     */
    public void start() {
        executor = new RequestExecutorService(Config.getBaseUrl(), getContext());
    }

    public Context getContext() {
        return context.get();
    }

    public <T> void execute(final NetworkRequest<T> request, final ResponseListener<T> listener) {
        // Before start has run there is no executor, so the error is logged and an unchecked
        // exception is thrown instead of the request being dropped.
        if (executor == null) {
            Log.e("DittoAPI", "DittoAPI doesn't started");
            throw new RuntimeException("DittoAPI doesn't started");
        }
        executor.execute(request, listener);
    }
}
