package com.dortano.player.sdk

import androidx.lifecycle.LifecycleOwner
import com.dortano.core.lifecycle.app.AppLifecycleDependencies
import com.dortano.core.lifecycle.app.SafeAppLifecycleObserver
import com.sky.core.player.sdk.log.SessionTracker

/**
 * App lifecycle observer for the player SDK.
 */
class PlayerSdkLifecycleObserver(
    dependencies: AppLifecycleDependencies,
) : SafeAppLifecycleObserver(
    dependencies = dependencies,
    avoidAppLaunch = true,
) {

    /**
     * Registers the SDK session tracker on start, when allowed.
     */
    override fun onStart(owner: LifecycleOwner) {
        // Super is called first so the base observer handles start before the SDK step.
        super.onStart(owner)

        // Runs only when the base class allows it; otherwise the tracker is not registered on this
        // start.
        runIfAllowed {
            flushSdkLogs()
        }
    }

    private fun flushSdkLogs() {
        // Runs on every allowed start, so registerObserver may be called more than once per
        // process.
        SessionTracker.registerObserver()
    }
}
