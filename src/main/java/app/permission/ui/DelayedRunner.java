/*
 * Posts Runnables to the main thread after a delay in milliseconds, through one Handler shared by
 * all instances.
 */
package app.permission.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * 延迟执行Runnable
 *
 */

public class DelayedRunner {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public void postDelayed(Runnable runnable, long time) {
        MAIN_HANDLER.postDelayed(runnable, time);
    }
}
