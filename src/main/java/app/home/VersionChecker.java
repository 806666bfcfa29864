/*
 * Decides from Firebase Remote Config whether the installed version must be updated, and passes
 * the store URL to an UpdateListener. The Builder collects a Context and a listener. build()
 * constructs the checker and immediately runs checkForceUpdate, while create() only constructs it.
 * The check reads Remote Config values that are already active and does no fetching itself.
 */
package app.home;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class VersionChecker {

    public static final String TAG = "i";

    public Context context;
    public UpdateListener listener;

    public VersionChecker(Context context, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }


    /**
     * Fires only when the remote flag is true, the remote version string differs from the local
     * one and a listener is set. Any string difference counts, newer or older.
     */
    public void checkForceUpdate() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        if (remoteConfig.getBoolean("force_update_required")) {
            String remoteVersion = remoteConfig.getString("force_update_current_version");
            String localVersion = getAppVersion(context);
            String storeUrl = remoteConfig.getString("force_update_store_url");
            Log.e("versionCheck", ">>>>>>>>currentVersion "+remoteVersion);
            Log.e("versionCheck", ">>>>>>>>appVersion "+localVersion);
            if (!TextUtils.equals(remoteVersion, localVersion) && listener != null) {
                // Before notifying, stores the string "false" through PrefsStore under a fixed
                // key.
                PrefsStore.saveString("update_lenskart","false",context);
                listener.onUpdateRequired(storeUrl);
            }
        }
    }



    /**
     * Returns versionName with letters and hyphens removed, e.g. "2.4.1-beta" becomes "2.4.1". It
     * returns "" if the package is not found.
     */
    public final String getAppVersion(Context context) {
        String result = "";

        try {
            result = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
            result = result.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG," "+e.getMessage());
        }

        return result;
    }

    // Builder class
    public static class Builder {
        public Context context;
        public UpdateListener listener;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(UpdateListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * Unlike create(), this runs the force-update check before returning.
         */
        public VersionChecker build() {
            VersionChecker versionChecker = create();
            versionChecker.checkForceUpdate();
            return versionChecker;
        }

        public VersionChecker create() {
            return new VersionChecker(context, listener);
        }
    }

    public interface UpdateListener {
        void onUpdateRequired(String storeUrl);
    }
}
