package com.dortano.framework.brazekit

import android.app.Activity

/**
 * Activity pause and resume callbacks.
 */
interface ActivityLifecycleCallbacks {

    /**
     * Pause and resume callbacks for an activity.
     */
    fun onActivityPaused(activity: Activity)

    fun onActivityResumed(activity: Activity)
}
