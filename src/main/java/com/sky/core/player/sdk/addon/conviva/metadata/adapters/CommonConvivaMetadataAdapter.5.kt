/*
 * Turns every callback of the AddonMetadataAdapter interface into one call to dispatchAdapterCall
 * and returns that call's result. Each call passes an integer code that differs from method to
 * method, then the incoming CommonData, then the callback's own arguments in declaration order.
 * The class has no fields, so any state travels only in the CommonData values passed in and handed
 * back, or in dispatchAdapterCall. No method checks or changes its arguments, so nulls, negative
 * numbers and empty lists reach the dispatch call as they are. Each result goes through an `as
 * CommonData` cast, which throws if the value is null or has another type.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.data.CommonAdaptiveTrackSelectionInfo
import com.sky.core.player.addon.common.data.track.CommonTrackMetadata
import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.error.CommonPlayerWarning
import com.sky.core.player.addon.common.playout.CommonNativeLoadData
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.addon.common.playout.ExternalDisplayType
import com.sky.core.player.addon.common.playout.ScreenState
import com.sky.core.player.addon.common.scte35Parser.data.AdCue
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter

// Conviva metadata adapter event handlers: each takes the common data and returns the updated
// common data by forwarding its arguments to the shared dispatch function with a fixed code.
public class CommonConvivaMetadataAdapter : AddonMetadataAdapter<CommonData> {

    /**
     * The nullable bookmark is passed on even when it is null, so the dispatch call gets the null
     * itself and not a default value.
     */
    override fun onBookmarkSet(commonConvivaMetadata: CommonData, bookmark: Long?): CommonData = dispatchAdapterCall(
        42805,
        commonConvivaMetadata,
        bookmark
    ) as CommonData

    /**
     * The load data goes before the playout response data, matching the parameter order; swapping
     * them would change what the dispatch call finds at each position.
     */
    override fun nativePlayerDidLoad(
        commonConvivaMetadata: CommonData,
        nativeLoadData: CommonNativeLoadData,
        playoutResponseData: CommonPlayoutResponseData
    ): CommonData = dispatchAdapterCall(
        598788,
        commonConvivaMetadata,
        nativeLoadData,
        playoutResponseData
    ) as CommonData

    /**
     * This has the same signature as nativePlayerDidLoad, so only the code (317735 here, 598788
     * there) tells the dispatch call which of the two ran.
     */
    override fun nativePlayerWillLoad(
        commonConvivaMetadata: CommonData,
        nativeLoadData: CommonNativeLoadData,
        playoutResponseData: CommonPlayoutResponseData
    ): CommonData = dispatchAdapterCall(
        317735,
        commonConvivaMetadata,
        nativeLoadData,
        playoutResponseData
    ) as CommonData

    /**
     * This and the next two methods pass only the metadata, so the dispatch call can tell them
     * apart only by their codes: 391057, 580466 and 574353.
     */
    override fun nativePlayerWillPlay(commonConvivaMetadata: CommonData): CommonData = dispatchAdapterCall(
        391057,
        commonConvivaMetadata
    ) as CommonData

    override fun nativePlayerWillPause(commonConvivaMetadata: CommonData): CommonData = dispatchAdapterCall(
        580466,
        commonConvivaMetadata
    ) as CommonData

    override fun nativePlayerIsBuffering(commonConvivaMetadata: CommonData): CommonData = dispatchAdapterCall(
        574353,
        commonConvivaMetadata
    ) as CommonData

    /**
     * The seek position is passed as a raw Long, with no check for a negative value or one past
     * the end.
     */
    override fun nativePlayerWillSeek(commonConvivaMetadata: CommonData, position: Long): CommonData =
        dispatchAdapterCall(
            513258,
            commonConvivaMetadata,
            position
        ) as CommonData

    /**
     * This shares the seek signature, and its code 30559 is the only thing that sets it apart from
     * nativePlayerWillSeek's 513258.
     */
    override fun nativePlayerDidSeek(commonConvivaMetadata: CommonData, position: Long): CommonData = dispatchAdapterCall(
        30559,
        commonConvivaMetadata,
        position
    ) as CommonData

    /**
     * Unlike the did-set variant below, this passes no track metadata, only the CommonData.
     */
    override fun nativePlayerWillSetAudioTrack(commonConvivaMetadata: CommonData): CommonData = dispatchAdapterCall(
        61119,
        commonConvivaMetadata
    ) as CommonData

    /**
     * The audio track metadata here is non-null, unlike the text track variant that follows.
     */
    override fun nativePlayerDidSetAudioTrack(
        commonConvivaMetadata: CommonData,
        trackMetadata: CommonTrackMetadata
    ): CommonData = dispatchAdapterCall(
        403270,
        commonConvivaMetadata,
        trackMetadata
    ) as CommonData

    /**
     * The nullable text track metadata is passed on unchanged, so a null value reaches the
     * dispatch call as null.
     */
    override fun nativePlayerDidSetTextTrack(
        commonConvivaMetadata: CommonData,
        trackMetadata: CommonTrackMetadata?
    ): CommonData = dispatchAdapterCall(
        452151,
        commonConvivaMetadata,
        trackMetadata
    ) as CommonData

    /**
     * This passes only the metadata, like the other methods whose only argument is the CommonData.
     */
    override fun nativePlayerWillStop(commonConvivaMetadata: CommonData): CommonData = dispatchAdapterCall(
        110000,
        commonConvivaMetadata
    ) as CommonData

    /**
     * The Float volume is passed as given, with no clamping or range check here.
     */
    override fun nativePlayerVolumeDidChange(commonConvivaMetadata: CommonData, volume: Float): CommonData =
        dispatchAdapterCall(
            171094,
            commonConvivaMetadata,
            volume
        ) as CommonData

    /**
     * The warning object is passed on as it is and is not read or logged here.
     */
    override fun nativePlayerDidWarning(commonConvivaMetadata: CommonData, error: CommonPlayerWarning): CommonData =
        dispatchAdapterCall(
            311622,
            commonConvivaMetadata,
            error
        ) as CommonData

    /**
     * This and onAddonErrorResolved take the same AddonError argument and are told apart only by
     * codes 464393 and 397184.
     */
    override fun onAddonError(commonConvivaMetadata: CommonData, error: AddonError): CommonData =
        dispatchAdapterCall(
            464393,
            commonConvivaMetadata,
            error
        ) as CommonData

    override fun onAddonErrorResolved(commonConvivaMetadata: CommonData, error: AddonError): CommonData =
        dispatchAdapterCall(
            397184,
            commonConvivaMetadata,
            error
        ) as CommonData

    /**
     * This and the next two session methods pass only the metadata, with distinct codes 415530,
     * 366649 and 452191.
     */
    override fun onSessionErrored(commonConvivaMetadata: CommonData): CommonData = dispatchAdapterCall(
        415530,
        commonConvivaMetadata
    ) as CommonData

    override fun onSessionEndAfterContentFinished(commonConvivaMetadata: CommonData): CommonData = dispatchAdapterCall(
        366649,
        commonConvivaMetadata
    ) as CommonData

    override fun onSessionKilled(commonConvivaMetadata: CommonData): CommonData = dispatchAdapterCall(
        452191,
        commonConvivaMetadata
    ) as CommonData

    /**
     * The URL and the CDN are both Strings, so swapping them at a call site would still compile;
     * the dispatch call gets them in the order URL, CDN, error.
     */
    override fun onCdnSwitched(
        commonConvivaMetadata: CommonData,
        failoverUrl: String,
        failoverCdn: String,
        error: CommonPlayerError
    ): CommonData = dispatchAdapterCall(
        598816,
        commonConvivaMetadata,
        failoverUrl,
        failoverCdn,
        error
    ) as CommonData

    /**
     * The device health object is passed on without being read here.
     */
    override fun onDeviceHealthUpdate(commonConvivaMetadata: CommonData, deviceHealth: DeviceHealth): CommonData =
        dispatchAdapterCall(
            201667,
            commonConvivaMetadata,
            deviceHealth
        ) as CommonData

    /**
     * The Int count is passed as given; zero or a negative value is not filtered out here.
     */
    override fun onDroppedFrames(commonConvivaMetadata: CommonData, droppedFrames: Int): CommonData =
        dispatchAdapterCall(
            48918,
            commonConvivaMetadata,
            droppedFrames
        ) as CommonData

    /**
     * The live edge delta is passed on as a raw Long, with no unit conversion here.
     */
    override fun onLiveEdgeDeltaUpdated(commonConvivaMetadata: CommonData, liveEdgeDelta: Long): CommonData =
        dispatchAdapterCall(
            403302,
            commonConvivaMetadata,
            liveEdgeDelta
        ) as CommonData

    /**
     * The reason is nullable and reaches the dispatch call unchanged, including when it is null.
     */
    override fun onPositionDiscontinuity(commonConvivaMetadata: CommonData, reason: String?): CommonData =
        dispatchAdapterCall(
            525506,
            commonConvivaMetadata,
            reason
        ) as CommonData

    /**
     * This shares its signature with onExternalPlaybackEnded; codes 238331 and 311650 keep them
     * apart.
     */
    override fun onExternalPlaybackStarted(
        commonConvivaMetadata: CommonData,
        externalDisplayType: ExternalDisplayType
    ): CommonData = dispatchAdapterCall(
        238331,
        commonConvivaMetadata,
        externalDisplayType
    ) as CommonData

    override fun onExternalPlaybackEnded(
        commonConvivaMetadata: CommonData,
        externalDisplayType: ExternalDisplayType
    ): CommonData = dispatchAdapterCall(
        311650,
        commonConvivaMetadata,
        externalDisplayType
    ) as CommonData

    /**
     * The ad data and ad break data are passed in that order, the same layout that onAdSkipped and
     * onAdEnded use.
     */
    override fun onAdStarted(
        commonConvivaMetadata: CommonData,
        adData: AdData,
        adBreakData: AdBreakData
    ): CommonData = dispatchAdapterCall(
        586591,
        commonConvivaMetadata,
        adData,
        adBreakData
    ) as CommonData

    /**
     * This has the same argument layout as onAdStarted, so code 30 is the only thing that marks
     * the call as a skip.
     */
    override fun onAdSkipped(
        commonConvivaMetadata: CommonData,
        adData: AdData,
        adBreakData: AdBreakData
    ): CommonData = dispatchAdapterCall(
        30,
        commonConvivaMetadata,
        adData,
        adBreakData
    ) as CommonData

    /**
     * This and the next two non-linear ad methods each pass a single NonLinearAdData, told apart
     * by codes 378865, 42814 and 244443.
     */
    override fun onNonLinearAdStarted(
        commonConvivaMetadata: CommonData,
        nonLinearAdData: NonLinearAdData
    ): CommonData = dispatchAdapterCall(
        378865,
        commonConvivaMetadata,
        nonLinearAdData
    ) as CommonData

    override fun onNonLinearAdShown(
        commonConvivaMetadata: CommonData,
        nonLinearAdData: NonLinearAdData
    ): CommonData = dispatchAdapterCall(
        42814,
        commonConvivaMetadata,
        nonLinearAdData
    ) as CommonData

    override fun onNonLinearAdEnded(
        commonConvivaMetadata: CommonData,
        nonLinearAdData: NonLinearAdData
    ): CommonData = dispatchAdapterCall(
        244443,
        commonConvivaMetadata,
        nonLinearAdData
    ) as CommonData

    /**
     * This is the third method with the ad data and ad break pair, and it carries its own code,
     * 281086.
     */
    override fun onAdEnded(
        commonConvivaMetadata: CommonData,
        adData: AdData,
        adBreakData: AdBreakData
    ): CommonData = dispatchAdapterCall(
        281086,
        commonConvivaMetadata,
        adData,
        adBreakData
    ) as CommonData

    /**
     * This passes one ad break; onAdBreakEnded below has the same shape and uses code 336072.
     */
    override fun onAdBreakStarted(commonConvivaMetadata: CommonData, adBreakData: AdBreakData): CommonData =
        dispatchAdapterCall(
            256643,
            commonConvivaMetadata,
            adBreakData
        ) as CommonData

    override fun onAdBreakEnded(commonConvivaMetadata: CommonData, adBreakData: AdBreakData): CommonData =
        dispatchAdapterCall(
            336072,
            commonConvivaMetadata,
            adBreakData
        ) as CommonData

    /**
     * Only the ad data may be null here; the dispatch call gets the error, the nullable ad data
     * and then the ad break, in that order.
     */
    override fun onAdError(
        commonConvivaMetadata: CommonData,
        error: CommonPlayerError,
        adData: AdData?,
        adBreakData: AdBreakData
    ): CommonData = dispatchAdapterCall(
        158887,
        commonConvivaMetadata,
        error,
        adData,
        adBreakData
    ) as CommonData

    /**
     * The two Long arguments sit next to each other, so the order position then offset must be
     * kept, because swapping them would not fail to compile.
     */
    override fun onAdPositionUpdate(
        commonConvivaMetadata: CommonData,
        adPosition: Long,
        adOffset: Long,
        adData: AdData,
        adBreakData: AdBreakData
    ): CommonData = dispatchAdapterCall(
        201659,
        commonConvivaMetadata,
        adPosition,
        adOffset,
        adData,
        adBreakData
    ) as CommonData

    /**
     * The selection info object is passed on as it is and is not read here.
     */
    override fun onAdaptiveTrackSelectionInfoChanged(
        commonConvivaMetadata: CommonData,
        commonAdaptiveTrackSelectionInfo: CommonAdaptiveTrackSelectionInfo
    ): CommonData = dispatchAdapterCall(
        464392,
        commonConvivaMetadata,
        commonAdaptiveTrackSelectionInfo
    ) as CommonData

    /**
     * The screen state value is passed without any mapping here.
     */
    override fun onScreenStateChanged(
        commonConvivaMetadata: CommonData,
        screenState: ScreenState
    ): CommonData = dispatchAdapterCall(
        323878,
        commonConvivaMetadata,
        screenState
    ) as CommonData

    /**
     * The exception object is passed on as an argument and is never thrown here.
     */
    override fun onAdInsertionException(
        commonConvivaMetadata: CommonData,
        adInsertionException: AdInsertionException
    ): CommonData = dispatchAdapterCall(
        421618,
        commonConvivaMetadata,
        adInsertionException
    ) as CommonData

    /**
     * The parsed cue is passed on unchanged.
     */
    override fun onAdCueProcessed(commonConvivaMetadata: CommonData, adCue: AdCue): CommonData =
        dispatchAdapterCall(
            562145,
            commonConvivaMetadata,
            adCue
        ) as CommonData

    /**
     * This takes a Long position like the seek methods but uses its own code, 219999, so the two
     * kinds of call stay separate.
     */
    override fun onEndOfEventMarkerReceived(commonConvivaMetadata: CommonData, position: Long): CommonData =
        dispatchAdapterCall(
            219999,
            commonConvivaMetadata,
            position
        ) as CommonData

    /**
     * The whole list is passed as one argument, so an empty list still reaches the dispatch call.
     */
    override fun onAdBreakDataReceived(
        commonConvivaMetadata: CommonData,
        adBreakData: List<AdBreakData>
    ): CommonData = dispatchAdapterCall(
        134441,
        commonConvivaMetadata,
        adBreakData
    ) as CommonData

    /**
     * This has the same list signature as onAdBreakDataReceived and is told apart by code 305524.
     */
    override fun onAdBreaksForPlaybackStartReceived(
        commonConvivaMetadata: CommonData,
        adBreakData: List<AdBreakData>
    ): CommonData = dispatchAdapterCall(
        305524,
        commonConvivaMetadata,
        adBreakData
    ) as CommonData

    /**
     * This passes only the metadata, under code 458297.
     */
    override fun onSSAISessionReleased(commonConvivaMetadata: CommonData): CommonData = dispatchAdapterCall(
        458297,
        commonConvivaMetadata
    ) as CommonData

}
