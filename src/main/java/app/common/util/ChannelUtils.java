/*
 * Reads one string value from the application's manifest meta-data through the package manager. A
 * missing bundle, a missing key or a failed package lookup all come back as null.
 */
package app.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ChannelUtils {
    /**
     * The application's manifest meta-data string, or null when it is missing.
     */
    public static String getMetaString(Context ctx, String name) {
        try {
            // Without the GET_META_DATA flag the metaData bundle is not filled in.
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
