package com.quanozo.holidays;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.common.util.ActivityTracker;
import app.config.RequestHeaders;

import com.quanozo.holidays.module.weex.update.BackInterrupterData;
import com.quanozo.holidays.module.weex.wxmodule.ViewModule;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

import weex.page.WeexBaseActivity;

/** Shared steps of the tests. */
public final class Support {
    /**
     * Robolectric keeps the app's static state from one test to the next in the same run: the
     * tracked activities and the settings of earlier tests are dropped here.
     */
    public static void reset() throws Exception {
        // The field is private, so it is reached by reflection and the list it holds is cleared in
        // place.
        java.lang.reflect.Field activities = ActivityTracker.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((java.util.List<?>) activities.get(ActivityTracker.INSTANCE)).clear();
        WeexBaseActivity.debugMode = false;
        WeexBaseActivity.launcher.reset();
        BackInterrupterData.backInterrupter = null;
        RequestHeaders.accessToken = "";
        ViewModule.loadingDlg = null;
    }

    /** Runs the main thread (moving its clock on) until the condition holds, for at most 15 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once first, so a condition that already holds costs no waiting.
        boolean reached = condition.getAsBoolean();
        // Each of the 750 rounds sleeps 20 ms, which gives the 15 s limit. Each round also moves
        // the main looper's clock on by 50 ms, so delayed posts come due.
        for (int i = 0; i < 750 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep lets background threads, such as an HTTP fetch, run and post back to
            // the main thread.
            Thread.sleep(20);
            reached = condition.getAsBoolean();
        }
        if (!reached) {
            throw new AssertionError("condition not reached");
        }
    }

    /**
     * Runs only the tasks that are already due; unlike await, it does not move the clock on.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started, by any context. */
    public static Intent next(Activity activity) {
        // Reading from the application catches starts made through any context. Each call removes
        // one intent and gives null when none are left.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /** Clicks the title bar's navigation (back or close) button. */
    public static void clickNavigation(androidx.appcompat.widget.Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Whether a log entry under the tag contains the text. */
    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(entry -> entry.msg.contains(text));
    }
}
