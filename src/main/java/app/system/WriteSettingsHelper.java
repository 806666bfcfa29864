package app.system;

import android.annotation.TargetApi;
import android.content.Context;
import android.provider.Settings;

public class WriteSettingsHelper {

    /**
     * Helper method to check to app has the permissions to write system settings.
     *
     * @param context: context used for the check
     * @return true if the app has permissions write system settings, false
     * otherwise
     */
    @TargetApi(23)
    public static boolean canWriteSettings(Context context) {
        // Settings.System.canWrite exists only from API 23, and this check keeps older devices
        // from reaching it.
        if (VersionUtils.isMarshmallowOrLater()) {
            return Settings.System.canWrite(context);
        }

        // Below API 23 there is no runtime write-settings check, so true is returned.
        return true;
    }


}
