/*
 * Reports app visibility to AppLoadTracker: onStart submits AppVisible and onStop submits
 * AppInvisible, while the other lifecycle callbacks do nothing.
 */
package com.galratec.telemetry.blended.appload

import androidx.lifecycle.LifecycleOwner
import com.dortano.core.lifecycle.app.AppLifecycleObserver

class AppVisibilityLifecycleObserver(private val tracker: AppLoadTracker) : AppLifecycleObserver {
    /**
     * Left empty, like create, pause and resume, so only start and stop transitions reach the
     * tracker.
     */
    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {
        tracker.submitEvent(AppLoadState.AppVisible)
    }

    override fun onStop(owner: LifecycleOwner) {
        tracker.submitEvent(AppLoadState.AppInvisible)
    }

    override fun onCreate(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
}
