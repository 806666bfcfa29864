/*
 * Checks whether the device runs API level 23 (Marshmallow) or later.
 */
package app.system;

import android.os.Build;

public class VersionUtils {

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
