package app.common.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the started activities in order through the lifecycle callbacks, so that the topmost live
 * one can be asked for anywhere.
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Ordered oldest to newest, so the last entry that is not finishing is the top activity.
     */
    private val activities = ArrayList<Activity>()

    /**
     * Activities created before this call are never added, so it has to run before the first
     * activity starts.
     */
    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    /**
     * The topmost activity that is not finishing, or null when there is none.
     */
    fun getCurrentActivity(): Activity? = activities.lastOrNull { !it.isFinishing }

    /**
     * Added at creation, so an activity counts before it is first resumed.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // An activity brought back to the front becomes the top one again.
        activities.remove(activity)
        activities.add(activity)
    }

    /**
     * Removed only on destroy, so an activity that is finishing stays listed until then;
     * getCurrentActivity skips it.
     */
    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
