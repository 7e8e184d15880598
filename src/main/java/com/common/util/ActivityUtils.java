/*
 * True only for a non-null activity that is neither finishing nor destroyed.
 */
package com.common.util;

import android.app.Activity;

public final class ActivityUtils {
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
