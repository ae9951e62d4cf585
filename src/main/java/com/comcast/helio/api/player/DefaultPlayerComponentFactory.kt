package com.comcast.helio.api.player

import android.content.Context
import androidx.media3.exoplayer.e4_2
import androidx.media3.exoplayer.p4_2
import androidx.media3.exoplayer.v2_2
import androidx.media3.exoplayer.w2_2
import com.comcast.helio.subscription.BandwidthFractionEvent
import exo.wrapper.CodecRenderersFactory

class DefaultPlayerComponentFactory(playerSettings: PlayerSettings) : BasePlayer(playerSettings) {

    // region Helper Methods
    private fun resolveBandwidthFraction() = playerSettings.adaptiveTrackSelectionBandwidthFraction ?: 0.50f
    /**
     * bufferMultiplier scales a 64 KiB unit, e.g. 2.0 gives 131072; the float product is truncated
     * toward zero.
     */
    private fun resolveBitrateLimit(): Int = (playerSettings.bufferMultiplier * 64f * 1024f).toInt()

    /**
     * Shares its setting and 25000 default with resolveMaxBufferMs only in value; the two read
     * different settings.
     */
    private fun resolveMinBufferMs() = playerSettings.maxDurationForQualityDecreaseMs ?: 25_000
    private fun resolveBufferForPlaybackMs() = playerSettings.minDurationForQualityIncreaseMs ?: 10_000
    private fun resolveMaxBufferMs() = playerSettings.minDurationToRetainAfterDiscardMs ?: 25_000
    // endregion Helper Methods

    // region PlayerComponentFactory Implementation
    override fun createTrackSelectionFactory(): b5.a_2.d_2 {
        // Both limits are resolved before the builder call, while the playback-buffer value is
        // resolved inline.
        val resolveMinBufferMs = resolveMinBufferMs()
        val resolveMaxBufferMs = resolveMaxBufferMs()

        // The 1279 and 719 arguments are fixed, unlike the buffer values and the bandwidth
        // fraction, which come from settings.
        return b5.e_2.b_2(
                resolveBufferForPlaybackMs(),
                resolveMinBufferMs,
                resolveMaxBufferMs,
                1279,
                719,
                resolveBandwidthFraction(),
                0.75f,
                playerSettings.videoQualitySelector,
                b4.i_2.a,
        )
    }

    override fun createLoadControl(): w2_2 {
        // Every other strategy caps the configured playback buffer at 50000 ms, so larger settings
        // have no effect.
        val resolvedPlaybackBufferMs = when (playerSettings.bufferStrategy) {
            // Strategy 1 ignores the configured playback buffer size
            1 -> 50_000
            else -> Math.min(50_000, playerSettings.playbackBufferMs)
        }
        val preferredPlaybackBufferMs = playerSettings.minimumBufferToBeginPlaybackMs
        val preferredRebufferMs = playerSettings.minimumBufferAfterRebufferMs

        // The second buffer argument is fixed at 50000, matching the cap applied to the first.
        return wrapLoadControl(
                androidx.media3.exoplayer.m_2.b_2()
                        .b(d5.i_2(true, resolveBitrateLimit()))
                        .c(
                                resolvedPlaybackBufferMs,
                                50_000,
                                preferredPlaybackBufferMs,
                                preferredRebufferMs
                        )
                        .a()
        )
    }

    override fun createPlayerConfig(): PlayerConfig = FixedBandwidthFractionConfig(resolveBandwidthFraction())

    override fun createPlaybackComponents(): PlaybackComponents = DefaultPlayerComponentProvider()

    override fun createRenderersFactory(): e4_2 {
        // subscription must be set before this call, otherwise IllegalArgumentException is thrown.
        val subscriptionManager = subscription ?: throw IllegalArgumentException("EventSubscriptionManager must be set before creating RenderersFactory")
        val context = applicationContext
        val adapterFactory = t4.i_2(applicationContext).apply {
            // The optimization call is made only when the setting is on; otherwise the adapter
            // factory keeps its defaults.
            if (playerSettings.enableAudioVideoOptimizations) {
                c()
            }
        }

        return CodecRenderersFactory(
            context,
            subscriptionManager,
            playerSettings.audioRenderers,
            playerSettings.metadataRenderers,
            mediaCodecAdapterFactory = adapterFactory,
            decoderFallbackEnabled = true,
            preferSoftwareVideoDecoders = playerSettings.preferSoftwareVideoDecoders,
            audioStallWorkaroundMode = playerSettings.audioStallWorkaroundMode
        )
    }

    override fun createTrackSelector(): d5.t_2 {
        val trackSelectorBuilder = d5.k_2.b_2(applicationContext)

        // An initial estimate only applies when set, and it is scaled by the same bandwidth
        // fraction as track selection.
        playerSettings.initialBitrateEstimate?.let {
            trackSelectorBuilder.c(PlayerSettings.fromBitrateLimit(it.toInt(), resolveBandwidthFraction()))
        }

        return trackSelectorBuilder.a()
    }

    override fun initialize(applicationContext: Context) {
        setApplicationContext(applicationContext)

        // Publishes the resolved fraction so subscribers see the same value the factory uses.
        subscription?.publish(BandwidthFractionEvent(resolveBandwidthFraction()))
    }
    // endregion PlayerComponentFactory Implementation

    private class DefaultPlayerComponentProvider : PlaybackComponents {
        override fun createMediaSourceFactory(): p4_2 = androidx.media3.exoplayer.f0_2()
        override fun createBandwidthMeter(): v2_2 = androidx.media3.exoplayer.l_2.b_2().a()
    }

}
