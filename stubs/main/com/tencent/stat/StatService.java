/*
 * Stand-in for Tencent MTA statistics, an analytics service that no registry serves; it is not
 * rebuilt here: it records nothing and sends nothing.
 */
package com.tencent.stat;

import android.app.Application;

public class StatService {
    public static boolean registerActivityLifecycleCallbacks(Application application) {
        return true;
    }
}
