/*
 * Undoes fullscreen for ChannelsFullscreenEffect by showing the system bars and restoring the
 * orientation.
 */
package com.dortano.feature.channels.ui.player

import androidx.compose.runtime.DisposableEffectResult
import com.newrelic.agent.android.instrumentation.Instrumented
import fullscreen.OrientationController
import fullscreen.SystemBarsController

/**
 * Leaves fullscreen handling of [ChannelsFullscreenEffect] when the DisposableEffect is disposed.
 */
@Instrumented
class ChannelsFullscreenEffectDisposable(
    private val systemBarsController: SystemBarsController,
    private val orientationController: OrientationController,
) : DisposableEffectResult {
    /**
     * Compose calls this when the effect's keys change, before the effect runs again, and when it
     * leaves composition.
     */
    override fun dispose() {
        systemBarsController.showSystemBars()
        orientationController.restoreOrientation()
    }
}
