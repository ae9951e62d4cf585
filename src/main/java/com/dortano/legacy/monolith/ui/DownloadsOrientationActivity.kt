/*
 * Requests sensor-portrait orientation on tablets outside multi-window mode and leaves orientation
 * unspecified otherwise, re-checking on each configuration change; it also registers the downloads
 * notification lifecycle observer on creation.
 */
package com.dortano.legacy.monolith.ui

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.content.res.Configuration
import android.os.Bundle
import com.dortano.core.restart.ProcessRecreationState
import com.dortano.feature.downloads.ui.notification.DownloadsNotificationLifecycleObserver
import com.dortano.ui.core.extensions.getDeviceInfo
import com.dortano.ui.core.extensions.isTablet
import javax.inject.Inject
import javax.inject.Provider

abstract class DownloadsOrientationActivity : MonolithBaseActivity() {

    @Inject
    lateinit var downloadsNotificationLifecycleObserver: Provider<DownloadsNotificationLifecycleObserver>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(ProcessRecreationState.processState(savedInstanceState))
        // A finishing activity stops here, so it neither requests an orientation nor adds the
        // observer.
        if (isFinishing) return
        applyOrientationLock()
        lifecycle.addObserver(downloadsNotificationLifecycleObserver.get())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only re-evaluate when the orientation was set by this class
        if (requestedOrientation != SCREEN_ORIENTATION_UNSPECIFIED &&
            requestedOrientation != SCREEN_ORIENTATION_SENSOR_PORTRAIT
        ) {
            // Any other requested orientation is kept untouched.
            return
        }
        applyOrientationLock()
    }

    private fun applyOrientationLock() {
        // For example, a full-screen tablet gets SENSOR_PORTRAIT, while a tablet in split screen
        // or any non-tablet gets UNSPECIFIED.
        requestedOrientation = if (isTablet(getDeviceInfo()) && !isInMultiWindowMode) {
            SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
}
