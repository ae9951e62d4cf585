/*
 * Contract for capping video quality and observing the list of quality options as a stream.
 */
package com.dortano.feature.mediaquality

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow

@Instrumented
interface VideoQualityProvider {
    /**
     * Suspending, so it must be called from a coroutine.
     */
    suspend fun applyCapping(videoQualityCapping: VideoQuality)
    fun observeVideoQualities(): Flow<List<VideoQuality>>
}
