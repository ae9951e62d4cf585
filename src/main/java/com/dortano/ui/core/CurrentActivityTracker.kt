/*
 * On every onActivityStarted callback, stores the started activity in DeviceScreenProvider, so it
 * tracks the latest started activity.
 */
package com.dortano.ui.core

import android.app.Activity
import activitylifecycle.DefaultActivityLifecycleCallbacks

class CurrentActivityTracker(
    private val configurationInfo: DeviceScreenProvider,
) : DefaultActivityLifecycleCallbacks {
    override fun onActivityStarted(activity: Activity) {
        configurationInfo.activity = activity
    }
}
