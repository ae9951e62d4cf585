/*
 * Turns player lifecycle events into an immutable Conviva metadata record, CommonData. In this
 * file, initialiseAddon is the only method that builds a record, from device context, session
 * details and remote config. Each later callback takes the current record and returns a new one,
 * mostly through copy. Only bitrate, duration, frame-rate, error and ad-break-start events change
 * fields here; the other callbacks hand the record to the AddonMetadataAdapter defaults. The
 * caller must pass each returned record into the next call, because the adapter keeps only its
 * three constructor values.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.data.track.CommonTrackMetadata
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.error.CommonPlayerWarning
import com.sky.core.player.addon.common.playout.CommonNativeLoadData
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.scte35Parser.data.AdCue
import com.sky.core.player.addon.common.session.CommonSessionItem
import com.sky.core.player.addon.common.session.CommonSessionOptions
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.session.RemoteConfigData
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.sdk.addon.conviva.data.NativeConvivaKeys
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Holds no per-session state, so one instance can serve any number of records as long as each
 * callback is given the latest one.
 */
class CommonConvivaMetadataAdapter(
    val deviceContext: DeviceContext,
    val playerName: String,
    val viewerId: String
) : AddonMetadataAdapter<CommonConvivaMetadataAdapter.CommonData> {

    override fun getExpectedTimedID3Tags(data: CommonData): CommonData {
        return super.getExpectedTimedID3Tags(data)
    }

    override fun getSSAIAdverts(data: CommonData): CommonData {
        return super.getSSAIAdverts(data)
    }

    /**
     * Integer division truncates rather than rounds, so 2,500,999 bps becomes 2500 and any rate
     * below 1000 bps becomes 0.
     */
    override fun bitrateChanged(metadata: CommonData, bitrateBps: Int): CommonData {
        // Stored in kbps
        return metadata.copy(bitrateKbps = bitrateBps / 1000)
    }

    override fun durationChanged(metadata: CommonData, durationInMilliseconds: Long): CommonData {
        // inWholeSeconds drops the fractional part, so 90,500 ms gives 90 and 999 ms gives 0.
        val duration = durationInMilliseconds.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds
        // Replaces the whole duration map with a single entry, so earlier keys in it do not
        // survive.
        return metadata.copy(duration = mapOf(NativeConvivaKeys.DURATION to duration))
    }

    override fun frameRateChanged(metadata: CommonData, frameRate: Float): CommonData {
        // Rounds half up, so 29.97 becomes 30 and 23.5 becomes 24; roundToInt throws on NaN.
        return metadata.copy(frameRate = frameRate.roundToInt())
    }

    /**
     * Creates the first record of a session, with frame rate, average frame rate, bitrate and
     * position all starting at zero until the matching callbacks replace them.
     */
    override fun initialiseAddon(
        sessionItem: CommonSessionItem,
        sessionOptions: CommonSessionOptions?,
        userMetadata: UserMetadata,
        prefetchStage: PrefetchStage,
        remoteConfigData: RemoteConfigData
    ): CommonData {
        // The application name joins version and build id with a dot, for example "5.2.0" and
        // "1234" give "5.2.0.1234", while the application version keeps the version alone.
        return CommonData(
            playerName = playerName,
            viewerId = viewerId,
            tags = mapOf(
                NativeConvivaKeys.FRAMEWORK_NAME to "core-video-sdk-android",
                NativeConvivaKeys.FRAMEWORK_VERSION to deviceContext.sdkVersion,
            ),
            frameRate = 0,
            currentPosition = 0L,
            isLiveAsset = isLive(sessionItem.assetType),
            isDownloaded = isDownload(sessionItem.assetType),
            sessionItem = sessionItem,
            applicationVersion = deviceContext.appVersion,
            applicationName = "${deviceContext.appVersion}.${deviceContext.appBuildId}",
            userMetadata = userMetadata,
            averageFrameRate = 0,
            bitrateKbps = 0,
            prefetchStage = prefetchStage,
            remoteConfigInfo = mapOf(
                "cvsdkConfigVersionPath" to if (remoteConfigData.disabled) "NA" else remoteConfigData.path,
                "cvsdkConfigCommitHash" to if (remoteConfigData.disabled) "NA" else remoteConfigData.commitHash,
                "cvsdkConfigPublishDate" to if (remoteConfigData.disabled) "NA" else remoteConfigData.publishDate,
                "cvsdkConfigFailoverReason" to remoteConfigData.failoverReason
            ),
            capStartingBitRate = sessionOptions?.startingBitrateCap
        )
    }

    override fun nativePlayerDidError(metadata: CommonData, error: CommonPlayerError): CommonData {
        // Replaces any earlier player error, so only the latest error is kept on the record.
        return metadata.copy(playerError = toConvivaPlayerError(error))
    }

    override fun nativePlayerDidLoad(
        data: CommonData,
        nativeLoadData: CommonNativeLoadData,
        playoutResponse: CommonPlayoutResponseData
    ): CommonData {
        // Like the other overrides that call super, this adds no Conviva-specific fields and
        // returns whatever the interface default gives.
        return super.nativePlayerDidLoad(data, nativeLoadData, playoutResponse)
    }

    override fun nativePlayerDidSeek(data: CommonData, currentPositionMillis: Long): CommonData {
        return super.nativePlayerDidSeek(data, currentPositionMillis)
    }

    override fun nativePlayerDidSetAudioTrack(data: CommonData, track: CommonTrackMetadata): CommonData {
        return super.nativePlayerDidSetAudioTrack(data, track)
    }

    override fun nativePlayerDidSetTextTrack(data: CommonData, track: CommonTrackMetadata?): CommonData {
        return super.nativePlayerDidSetTextTrack(data, track)
    }

    override fun nativePlayerDidWarning(data: CommonData, commonPlayerWarning: CommonPlayerWarning): CommonData {
        return super.nativePlayerDidWarning(data, commonPlayerWarning)
    }

    override fun nativePlayerIsBuffering(data: CommonData): CommonData {
        return super.nativePlayerIsBuffering(data)
    }

    override fun nativePlayerVolumeDidChange(data: CommonData, value: Float): CommonData {
        return super.nativePlayerVolumeDidChange(data, value)
    }

    override fun nativePlayerWillLoad(
        data: CommonData,
        nativeLoadData: CommonNativeLoadData,
        playoutResponse: CommonPlayoutResponseData
    ): CommonData {
        return super.nativePlayerWillLoad(data, nativeLoadData, playoutResponse)
    }

    override fun nativePlayerWillPause(data: CommonData): CommonData {
        return super.nativePlayerWillPause(data)
    }

    override fun nativePlayerWillPlay(data: CommonData): CommonData {
        return super.nativePlayerWillPlay(data)
    }

    override fun nativePlayerWillSeek(data: CommonData, currentTimeMillis: Long): CommonData {
        return super.nativePlayerWillSeek(data, currentTimeMillis)
    }

    override fun nativePlayerWillSetAudioTrack(data: CommonData): CommonData {
        return super.nativePlayerWillSetAudioTrack(data)
    }

    override fun nativePlayerWillStop(data: CommonData): CommonData {
        return super.nativePlayerWillStop(data)
    }

    /**
     * The ad break list is not stored by this adapter; only the start of a single break is
     * recorded.
     */
    override fun onAdBreakDataReceived(data: CommonData, adBreaks: List<AdBreakData>): CommonData {
        return super.onAdBreakDataReceived(data, adBreaks)
    }

    override fun onAdBreakEnded(data: CommonData, adBreak: AdBreakData): CommonData {
        return super.onAdBreakEnded(data, adBreak)
    }

    override fun onAdBreakStarted(metadata: CommonData, adBreak: AdBreakData): CommonData {
        // This is the only callback here that sets currentAdBreakData; onAdBreakEnded delegates to
        // super and does not touch the field in this class.
        return metadata.copy(currentAdBreakData = adBreak)
    }

    override fun onAdBreaksForPlaybackStartReceived(data: CommonData, adBreaks: List<AdBreakData>): CommonData {
        return super.onAdBreaksForPlaybackStartReceived(data, adBreaks)
    }

    /**
     * Processed cues are passed to the interface default without being copied into the record.
     */
    override fun onAdCueProcessed(data: CommonData, adCue: AdCue): CommonData {
        return super.onAdCueProcessed(data, adCue)
    }

}
