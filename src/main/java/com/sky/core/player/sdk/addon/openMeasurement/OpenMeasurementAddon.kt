/*
 * Forwards player and ad lifecycle callbacks to an OpenMeasurementWrapper for ad measurement. The
 * adActive flag is set when an ad is reported as started and cleared when it ends, and it gates
 * the buffering, volume, pause and resume forwards. The buffering flag pairs each startBuffering
 * with one resumeFromBuffering. The latest volume is kept so that startAd always receives it.
 * reportedAdIds limits startAd to one call per ad identifier. endSession is sent when an ad ends
 * and when the session finishes, errors or is killed.
 */
package com.sky.core.player.sdk.addon.openMeasurement

import com.newrelic.agent.android.instrumentation.Instrumented
import addon.ads.NoOpAddon
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.session.AddonName
import app.ads.playout.ScreenMode
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.session.SessionMetadata
import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdListener
import ads.model3.AdQuartile
import ads.model3.AdQuartileListener
import com.sky.core.player.sdk.common.ovp.PlaybackType
import org.kodein.di.DI
import org.kodein.di.instance
import java.lang.ref.WeakReference

@Instrumented
class OpenMeasurementAddon(
    private val configuration: OpenMeasurementConfiguration,
    private val openMeasurementWrapper: OpenMeasurementWrapper,
    di: DI
) : NoOpAddon(), AdListener, AdQuartileListener {

    /**
     * Held weakly, so get() may return null; in that case reportAdStart passes no advertising
     * views.
     */
    private val addonManagerDelegate: WeakReference<out AddonManagerDelegate> by di.instance()
    /**
     * True only between a startBuffering call and the next nativePlayerWillPlay, which stops
     * repeated startBuffering calls during one stall.
     */
    private var buffering = false
    private var adActive: Boolean = false

    private val reportedAdIds = mutableListOf<String>() // Ensures an ad can only be reported once
    /**
     * Starts at 1f and is updated even when no ad is playing, so the next startAd reports the
     * current level.
     */
    private var volume: Float = 1f

    override fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata
    ): Boolean = when (sessionItem.playbackType) {
        // Preview and Download sessions are never handled; every other type depends on the
        // "omsdk_v1" "js" resource being available.
        PlaybackType.Preview,
        PlaybackType.Download -> false
        else -> openMeasurementWrapper.isResourceAvailable(configuration, "omsdk_v1", "js")
    }

    override fun name(): String = AddonName.OpenMeasurement.instanceName

    override fun nativePlayerIsBuffering() {
        // Reports a stall only once, and only while an ad is active.
        if (!buffering && adActive) {
            buffering = true
            openMeasurementWrapper.startBuffering()
        }
    }

    override fun nativePlayerVolumeDidChange(volume: Float) {
        this.volume = volume
        if (adActive) {
            openMeasurementWrapper.setVolume(volume)
        }
    }

    override fun nativePlayerWillPause() {
        if (adActive) {
            openMeasurementWrapper.pauseAd()
        }
    }

    override fun nativePlayerWillPlay() {
        // A play that follows a stall sends resumeFromBuffering instead of resumeAd, so only one
        // resume event goes out.
        if (buffering) {
            buffering = false
            openMeasurementWrapper.resumeFromBuffering()
        } else if (adActive) {
            openMeasurementWrapper.resumeAd()
        }
    }

    override fun onAdSkipped(adData: Ad, adBreak: AdBreak) {
        openMeasurementWrapper.skipAd()
    }

    @Deprecated("Deprecated")
    override fun onAdStarted(adData: Ad, adBreak: AdBreak) {
    }

    override fun onSessionEndAfterContentFinished() {
        openMeasurementWrapper.endSession()
    }

    override fun onSessionErrored() {
        openMeasurementWrapper.endSession()
    }

    override fun onSessionKilled() {
        // An ad still playing when the session is killed is reported as skipped before the session
        // ends.
        if (adActive) {
            openMeasurementWrapper.skipAd()
        }
        openMeasurementWrapper.endSession()
    }

    override fun onScreenStateChanged(screenState: ScreenMode) {
        openMeasurementWrapper.updateScreenState(screenState)
    }

    override fun onReportAdStarted(adData: Ad, adBreak: AdBreak) {
        // The flag is set even for an ad that was already reported, so forwarding resumes without
        // a second startAd.
        adActive = true
        runIfNotReported(adData = adData, block = ::reportAdStart)
    }

    override fun onAdEnded(adData: Ad, adBreak: AdBreak) {
        adActive = false
        openMeasurementWrapper.endSession()
    }

    override fun onAdQuartileReached(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) {
        openMeasurementWrapper.reportQuartile(quartile)
    }

    @Deprecated("Deprecated")
    override fun onAdQuartileChanged(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) {
    }

    private fun reportAdStart(currentAdData: Ad) {

        // Null when the delegate is gone, has no ad break state, or has no player view; startAd
        // then gets no friendly obstructions.
        val adBreakState = addonManagerDelegate.get()?.getAdBreakState()?.let {

            // Only attach friendly obstructions when a player view is set.
            if (it.playerView != null) it else null
        }

        openMeasurementWrapper.startAd(
            duration = currentAdData.duration.toFloat(),
            volume = volume,
            skipOffset = currentAdData.skipOffset,
            streamUrl = currentAdData.streamUrl,
            adPositionType = currentAdData.positionWithinAdBreak?.type,
            advertisingViews = adBreakState,
            adVerificationList = currentAdData.adVerificationData
        )
        // The ad is recorded only after startAd returns, so if startAd throws, the ad is not
        // marked as reported.
        reportedAdIds.add(currentAdData.identifier)
    }

    private fun runIfNotReported(adData: Ad, block: (Ad) -> Unit) {
        // Duplicates are found by a linear search of the identifier list.
        if (!reportedAdIds.contains(adData.identifier)) {
            block.invoke(adData)
        }
    }

    companion object

}
