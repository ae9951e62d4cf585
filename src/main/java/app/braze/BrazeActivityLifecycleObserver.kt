package app.braze

import android.app.Activity
import app.lifecycle.LifecycleCallbacks
import com.dortano.framework.brazekit.ActivityLifecycleCallbacks

/**
 * Relays only pause and resume to the Braze kit lifecycle callbacks; other lifecycle events are
 * not passed on.
 */
class BrazeActivityLifecycleObserver(
    private val mParticleBrazeActivityLifecycle: ActivityLifecycleCallbacks,
) : LifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
        mParticleBrazeActivityLifecycle.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        mParticleBrazeActivityLifecycle.onActivityResumed(activity)
    }
}
