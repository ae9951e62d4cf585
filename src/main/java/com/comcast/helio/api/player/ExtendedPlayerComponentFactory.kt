/*
 * Builds the player parts with extra bandwidth estimation and VOD speed options, and hands load
 * control and renderer creation to a wrapped DefaultPlayerComponentFactory. initialize stores the
 * context, publishes this factory's bandwidth fraction, then gives the subscription to the wrapped
 * factory and initializes it, so delegated calls find their context and subscription.
 * bandwidthMeter combines the estimator strategy, the statistic strategy and the initial samples
 * from settings. playbackComponents picks the VOD speed and live speed parts, falling back to the
 * wrapped factory's components when the matching settings are off.
 */
package com.comcast.helio.api.player

import android.content.Context
import androidx.media3.common.util.Clock
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DefaultLivePlaybackSpeedControl
import androidx.media3.exoplayer.LivePlaybackSpeedControl
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.p4_2
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.exoplayer.upstream.experimental.BandwidthStatistic
import androidx.media3.exoplayer.upstream.experimental.ExponentialWeightedAverageStatistic
import androidx.media3.exoplayer.upstream.experimental.SlidingPercentileBandwidthStatistic
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic
import androidx.media3.exoplayer.heuristics.upstream.BandwidthSample
import com.comcast.helio.subscription.BandwidthFractionEvent

class ExtendedPlayerComponentFactory(
    playerSettings: PlayerSettings,
    private val defaultPlayerComponentFactory: DefaultPlayerComponentFactory
) : BasePlayer(playerSettings) {

    /**
     * Taken once at construction, so the fallback components always come from this one provider
     * instance.
     */
    private val defaultComponents = defaultPlayerComponentFactory.playbackComponents()

    // region Helper Methods
    private fun resolveMinBufferMs() = 8_000
    /**
     * Defaults to 25 s when the setting is null, the same as the wrapped factory's value.
     */
    private fun resolveMaxBufferMs() = playerSettings.minDurationToRetainAfterDiscardMs ?: 25_000

    private fun resolveBackBufferMs(): Long = playerSettings.minTimeBetweenConsecutiveChunkDownloadCancellationMs ?: 2_000L

    /**
     * Read only when vodPlaybackSpeedConfiguration is present, so this default of 1 covers a
     * present config that has no maxSpeed.
     */
    private fun resolveMaxSpeed(): Float {
        return playerSettings.vodPlaybackSpeedConfiguration
            ?.maxSpeed ?: 1f
    }

    /**
     * Likewise, 0.94 applies only to a present config without minSpeed.
     */
    private fun resolveMinSpeed(): Float {
        return playerSettings.vodPlaybackSpeedConfiguration
            ?.minSpeed ?: 0.94f
    }

    /**
     * Converts to microseconds: a maxBufferMs of 40_000 gives 40_000_000, and a missing value
     * gives 50 s in microseconds.
     */
    private fun resolveMaxBufferUs(): Long {
        return playerSettings.vodPlaybackSpeedConfiguration
            ?.maxBufferMs?.let { Util.msToUs(it) }
            ?: 50_000_000L
    }

    /**
     * Same conversion, with 30 s in microseconds as the default.
     */
    private fun resolveMinBufferUs(): Long {
        return playerSettings.vodPlaybackSpeedConfiguration
            ?.minBufferMs?.let {Util.msToUs(it)}
            ?: 30_000_000L
    }

    /**
     * Defaults to 0.7 against the wrapped factory's 0.5; both read the same setting, so they
     * differ only when it is null.
     */
    private fun resolveBandwidthFraction(): Float = playerSettings.adaptiveTrackSelectionBandwidthFraction ?: 0.7f
    // endregion Helper Methods

    // region BandwidthStatistic Helper Methods
    private fun createBandwidthStatistics(statisticStrategy: BandwidthStatisticStrategy): BandwidthStatistic = when (statisticStrategy) {
        is ConfigurableStatisticStrategy -> {
            // A null eviction function falls back to the statistic's no-argument constructor.
            statisticStrategy.configBuilder()?.let {
                SlidingWeightedAverageBandwidthStatistic(
                        it
                )
            } ?: SlidingWeightedAverageBandwidthStatistic()
        }

        is ScalarStatisticStrategy -> {
            // scalarValue is passed as the exponential average's smoothing factor.
            ExponentialWeightedAverageStatistic(
                    statisticStrategy.scalarValue()
            )
        }

        is StubBandwidthStatistic -> {
            // Keeps up to maxSampleCount samples and reports the given percentile of them.
            SlidingPercentileBandwidthStatistic(
                    statisticStrategy.maxSampleCount(),
                    statisticStrategy.percentile()
            )
        }

        is HeuristicsStatisticStrategy -> {
            // The arguments go in the reverse of the data class's property order: max weight
            // first, then the flag.
            r4.b_2(
                    statisticStrategy.slidingWindowMaxWeight,
                    statisticStrategy.useSmallSamplesOverTime,
            )
        }
    }
    // endregion BandwidthStatistic Helper Methods

    // region Bandwidth Metrics
    private fun createSegmentConfig(): q4.f_2 {
        return q4.f_2.b_2()
                .b(
                        q4.a_2.c_2()
                                .c(300, 2500)
                                .b(20_000, 50_000)
                                .a()
                )
                .c(
                        q4.c_2(
                                q4.c_2.a_2(
                                        10,
                                        8_000,
                                        20_000,
                                        1f
                                ), q4.c_2.a_2(
                                20,
                                15_000,
                                20_000,
                                1f
                        )
                        )
                )
                .a()
    }

    /**
     * The estimator strategy's type picks the builder, while every branch attaches a statistic
     * built from bandwidthStatisticStrategy, so the two settings combine freely.
     */
    private fun createEstimatorConfig(): e5.a_2 {
        val configStrategy = playerSettings.bandwidthEstimatorStrategy
        return when (configStrategy) {
            is LinearBufferConfig -> e5.h_2.b_2()
                    .g(configStrategy.minBufferUs())
                    .h(configStrategy.maxBufferUs())
                    .f(createBandwidthStatistics(playerSettings.bandwidthStatisticStrategy))
                    .e()

            is HeuristicsEstimatorStrategy -> r4.a_2.b_2()
                    .h(configStrategy.initialBitrateEstimateFraction)
                    .g(configStrategy.bitrateEstimateFrequencyMs)
                    .f(createBandwidthStatistics(playerSettings.bandwidthStatisticStrategy))
                    .e()

            is SegmentBufferConfig -> e5.c_2.b_2()
                    .g(configStrategy.minBufferUs())
                    .h(configStrategy.maxBufferUs())
                    .f(createBandwidthStatistics(playerSettings.bandwidthStatisticStrategy))
                    .e()
        }
    }

    private fun resolveBitrateFrequencyMs() = playerSettings.downloadDurationThresholdToCancelChunkDownloadMs ?: 2_000L

    /**
     * Initial bandwidth samples are used only when there is no initial bitrate estimate; once an
     * estimate is set an empty list goes instead, so the two settings are never passed together.
     */
    private fun resolveTrackList() = if (playerSettings.initialBitrateEstimate == null) {
        playerSettings.initialBandwidthSamples
    } else {
        emptyList<BandwidthSample>()
    }

    /**
     * The same rule applies to latency samples, which bandwidthMeter uses for the window sizes.
     */
    private fun resolveWindowSizes() = if (playerSettings.initialBitrateEstimate == null) {
        playerSettings.initialLatencySamples
    } else {
        emptyList<Long>()
    }

    /**
     * Same settings and defaults as the wrapped factory's helpers, 25 s and 10 s, so both track
     * selection factories get matching quality thresholds.
     */
    private fun resolveMinBufferMsLimit() = playerSettings.maxDurationForQualityDecreaseMs ?: 25_000
    private fun resolveBufferForPlaybackMs() = playerSettings.minDurationForQualityIncreaseMs ?: 10_000
    // endregion Bandwidth Metrics

    // region PlayerComponentFactory Implementation
    fun createTrackSelectionFactory(): AdaptiveTrackSelection.Factory {
        // Reuses the default factory's quality thresholds but also adds the back buffer, the
        // frequency and the segment config.
        // The served Media3's factory takes no min buffer (resolveMinBufferMs()), back buffer, bitrate frequency, segment config
        // (createSegmentConfig()) or video quality selector (playerSettings.videoQualitySelector).
        return AdaptiveTrackSelection.Factory(
                resolveBufferForPlaybackMs(),
                resolveMinBufferMsLimit(),
                resolveMaxBufferMs(),
                1279,
                719,
                resolveBandwidthFraction(),
                0.75f,
                Clock.DEFAULT,
        )
    }

    /**
     * Delegates wholly, so loading follows the wrapped factory's settings and defaults, including
     * its createSession step.
     */
    override fun loadControl(): LoadControl {
        return defaultPlayerComponentFactory.loadControl()
    }

    /**
     * Unlike the wrapped factory's config, this one reports live enabled and takes its live
     * configuration from settings.
     */
    override fun playerConfig(): PlayerConfig = SettingsTrackSelectionConfig(playerSettings, resolveBandwidthFraction())

    /**
     * Each call creates a new provider, and it reads settings again each time a component is
     * requested.
     */
    override fun playbackComponents(): PlaybackComponents = object : PlaybackComponents {
        override fun playerComponent(): p4_2 {
            // A VOD speed config, even one with all fields null, switches to the speed-bounded
            // component and fills the gaps from the resolve helpers; only a null config falls
            // back.
            return if (playerSettings.vodPlaybackSpeedConfiguration != null) {
                n4.b_2.a_2()
                    .e(resolveMinSpeed())
                    .c(resolveMaxSpeed())
                    .d(resolveMinBufferUs())
                    .b(resolveMaxBufferUs())
                    .a()
            } else {
                defaultComponents.playerComponent()
            }
        }

        override fun playbackControl(): LivePlaybackSpeedControl {
            // With dynamic live rate on, a fresh default control is built here; otherwise the
            // wrapped provider's control is used.
            return if(playerSettings.useDynamicLivePlaybackRate) {
                DefaultLivePlaybackSpeedControl.Builder().build()
            } else {
                defaultComponents.playbackControl()
            }
        }
    }

    /**
     * The wrapped factory throws here unless initialize has already passed the subscription to it.
     */
    override fun analyticsCollector(): RenderersFactory {
        return defaultPlayerComponentFactory.analyticsCollector()
    }

    /**
     * The estimator config is built first from the strategy settings; applicationContext must
     * already be set by initialize.
     */
    override fun bandwidthMeter(): BandwidthMeter {
        val estimatorConfig = createEstimatorConfig()
        val trackSelectorBuilder = q4.e_2.b_2(applicationContext)

        // As in the wrapped factory, the estimate is truncated to Int and passed through
        // scaleBitrate with this factory's fraction before it reaches the builder.
        playerSettings.initialBitrateEstimate?.let {
            trackSelectorBuilder.f(PlayerSettings.scaleBitrate(it.toInt(), resolveBandwidthFraction()))
        }

        // When an initial estimate exists, both this list and the next one are empty.
        trackSelectorBuilder.g(d5.p_2.b_2().b(resolveWindowSizes()).a())
        trackSelectorBuilder.d(resolveTrackList())
        trackSelectorBuilder.c(estimatorConfig)

        return trackSelectorBuilder.a()
    }

    /**
     * Must run before analyticsCollector and bandwidthMeter, which read the context stored here.
     */
    override fun initialize(applicationContext: Context) {
        this.applicationContext = applicationContext

        subscription?.publish(BandwidthFractionEvent(resolveBandwidthFraction()))

        // Must come before the next call, so the wrapped factory publishes its own fraction event
        // to the same subscription and later finds it in analyticsCollector; this factory's event
        // goes out first.
        defaultPlayerComponentFactory.subscription = subscription
        defaultPlayerComponentFactory.initialize(applicationContext)
    }
    // endregion PlayerComponentFactory Implementation

}
