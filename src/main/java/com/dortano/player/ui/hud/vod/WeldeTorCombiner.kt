package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.player.ui.weldetor.WeldeTorState

/**
 * Builds a [WeldeTorState] object from [videoQualities] and [showWeldeTor].
 * When we are using IU capping [isUsingIUCapping] then the settings are not available
 */
@Instrumented
internal class WeldeTorCombiner {
    suspend fun buildWeldeTor(
        videoQualities: List<VideoQuality>,
        showWeldeTor: Boolean,
        isUsingIUCapping: Boolean
    ): WeldeTorState {
        // Qualities are still passed as cappings even when unavailable, and visibility ignores
        // availability.
        val isAvailable = videoQualities.isNotEmpty() && !isUsingIUCapping

        return WeldeTorState(
            isAvailable = isAvailable,
            isVisible = showWeldeTor,
            cappings = videoQualities
        )
    }
}
