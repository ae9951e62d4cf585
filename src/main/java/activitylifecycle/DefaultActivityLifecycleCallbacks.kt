/*
 * Gives the seven core lifecycle callbacks empty bodies, so an implementing class overrides only
 * the events it handles and ignores the rest.
 */
package activitylifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Implements all [Application.ActivityLifecycleCallbacks] with empty overrides.
 *
 */
interface DefaultActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * A class that overrides only onActivityCreated, such as one that registers observers, still
     * compiles and does nothing on the other six events.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
