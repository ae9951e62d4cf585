/*
 * Assembles a FetchNextBingeItemUseCase from a context and a renderers factory: create() builds a
 * fresh DefaultLoadControl, keeps only its allocator, and pairs it with the given media source
 * factory or, when that is null, an r_2 built from the context.
 */
package com.comcast.helio.player.playlist

import android.content.Context
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList
import androidx.media3.exoplayer.RenderersFactory
import x4.d0_2
import x4.r_2

class AdPosition(
    private val context: Context,
    private val renderersFactory: RenderersFactory,
    private val mediaSourceFactory: d0_2.a_2?,
) {
    /**
     * Buffers range from 5000 to 20000 ms, with 500 ms needed to start and 2000 ms after a
     * rebuffer; time thresholds win over byte size.
     */
    private fun buildLoadControl(): DefaultLoadControl =
        DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                DEFAULT_MIN_BUFFER_MS,
                DEFAULT_MAX_BUFFER_MS,
                DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS,
            )
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()

    fun create(): FetchNextBingeItemUseCase {
        // Each call builds a new load control, so every use case gets its own allocator.
        val loadControl = buildLoadControl()
        return FetchNextBingeItemUseCase(
            mediaSourceFactory ?: r_2(context),
            DefaultRendererCapabilitiesList.Factory(renderersFactory),
            loadControl.allocator,
        )
    }

    companion object {
        private const val DEFAULT_MIN_BUFFER_MS = 5000
        private const val DEFAULT_MAX_BUFFER_MS = 20000
        private const val DEFAULT_BUFFER_FOR_PLAYBACK_MS = 500
        private const val DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 2000
    }
}
