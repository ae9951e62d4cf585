/*
 * Gathers playback options through setters and maps them into a Session.Options in build. Several
 * builder names differ from the Options parameters they feed, so the mapping in build, not the
 * setter name, decides what each value controls.
 */
package com.dortano.player.models

import app.playback.MuteState
import kotlin.time.Duration

public class SessionOptionsBuilder {
    /**
     * updateMode becomes autoPlayState, autoPlay becomes autoPlayOnRecover, and config becomes
     * muteState.
     */
    private var updateMode = Session.Options.AutoPlayState.Unchanged

    private var autoPlay = true

    /**
     * Feeds startPosition, so by default the start position is zero; setTimeout(null) passes null
     * instead.
     */
    private var timeout: Duration? = Duration.ZERO

    private var config: MuteState? = null

    private var maxBitrate: Int? = null

    /**
     * initialBitrate feeds startingBitrate, while maxBitrate passes through under its own name.
     */
    private var initialBitrate: Int? = null

    /**
     * maximumDuration feeds minimumBufferDurationDuringPlayback and minimumDuration feeds
     * minimumBufferDurationToBeginPlayback; both default to null.
     */
    private var maximumDuration: Duration? = null

    private var minimumDuration: Duration? = null

    private var dataWarning: Session.Options.DataWarning? = null

    /**
     * Passed as allowPictureInPicture, so that option defaults to true.
     */
    private var analyticsEnabled = true

    private var subtitles: Session.Options.Subtitles? = null

    /**
     * Passed as forceDisableAds, so setLowLatencyEnabled(true) sets that flag.
     */
    private var lowLatencyEnabled: Boolean = false

    /**
     * Passed as requestPlayerAnimation, and stays null until setAdsEnabled is called.
     */
    private var adsEnabled: Boolean? = null

    private var thumbnailConfiguration: Session.Options.ThumbnailConfiguration? = null

    public fun build(): Session.Options = Session.Options(
        autoPlayState = updateMode,
        autoPlayOnRecover = autoPlay,
        startPosition = timeout,
        muteState = config,
        startingBitrate = initialBitrate,
        maxBitrate = maxBitrate,
        minimumBufferDurationToBeginPlayback = minimumDuration,
        minimumBufferDurationDuringPlayback = maximumDuration,
        dataWarning = dataWarning,
        allowPictureInPicture = analyticsEnabled,
        subtitles = subtitles,
        forceDisableAds = lowLatencyEnabled,
        requestPlayerAnimation = adsEnabled,
        thumbnailConfiguration = thumbnailConfiguration,
    )

    public fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    public fun setUpdateMode(updateMode: Session.Options.AutoPlayState) {
        this.updateMode = updateMode
    }

    public fun setLowLatencyEnabled(lowLatencyEnabled: Boolean) {
        this.lowLatencyEnabled = lowLatencyEnabled
    }

    public fun setMaxBitrate(maxBitrate: Int?) {
        this.maxBitrate = maxBitrate
    }

    public fun setMaximumDuration(maximumDuration: Duration?) {
        this.maximumDuration = maximumDuration
    }

    public fun setMinimumDuration(minimumDuration: Duration?) {
        this.minimumDuration = minimumDuration
    }

    public fun setConfig(config: MuteState?) {
        this.config = config
    }

    public fun setAdsEnabled(adsEnabled: Boolean?) {
        this.adsEnabled = adsEnabled
    }

    public fun setTimeout(timeout: Duration?) {
        this.timeout = timeout
    }

    public fun setInitialBitrate(initialBitrate: Int?) {
        this.initialBitrate = initialBitrate
    }

    public fun setSubtitles(subtitles: Session.Options.Subtitles?) {
        this.subtitles = subtitles
    }
}
