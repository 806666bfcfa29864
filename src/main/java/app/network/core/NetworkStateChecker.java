package app.network.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * A class that assists with determination of the state of
 * network connection.
 */
public final class NetworkStateChecker {

    /**
     * One shared instance. init must run once with a Context before isConnected is used.
     */
    public final static NetworkStateChecker instance = new NetworkStateChecker();
    public static NetworkStateChecker getInstance() {
        return instance;
    }

    public ConnectivityManager connectivityManager;

    /**
     * Initializes instance of the <code>NetworkStateChecker</code> class with
     * provided <code>context</code>. This method should always be called before
     * starting to use any other method of this class.
     */
    public void init(Context context) {
        // Only the first call takes effect; later contexts are ignored.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    /**
     * Verifies whether device is connected to network.
     *
     * @return <code>true</code> if device is connected to the network.
     */
    public boolean isConnected() {
        if (connectivityManager == null) {
            throw new RuntimeException("NetworkStateChecker doesn't configured");
        }

        boolean result = false;
        // True as soon as any network is CONNECTED or even still CONNECTING, so a request may
        // start before a link is fully up.
        for (NetworkInfo info : connectivityManager.getAllNetworkInfo()) {
            final NetworkInfo.DetailedState state = info.getDetailedState();
            if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.CONNECTING) {
                result = true;
                break;
            }
        }
        return result;
    }
}
