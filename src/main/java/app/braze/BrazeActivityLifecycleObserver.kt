/*
 * Forwards only activity pause and resume callbacks to the wrapped brazekit lifecycle callbacks.
 * Every other lifecycle event gets whatever DefaultActivityLifecycleCallbacks provides.
 */
package app.braze

import android.app.Activity
import activitylifecycle.DefaultActivityLifecycleCallbacks
import com.dortano.framework.brazekit.ActivityLifecycleCallbacks

class BrazeActivityLifecycleObserver(
    private val mParticleBrazeActivityLifecycle: ActivityLifecycleCallbacks,
) : DefaultActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
        mParticleBrazeActivityLifecycle.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        mParticleBrazeActivityLifecycle.onActivityResumed(activity)
    }
}
