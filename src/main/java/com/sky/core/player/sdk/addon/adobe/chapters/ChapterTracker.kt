package com.sky.core.player.sdk.addon.adobe.chapters

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.data.RetryMode
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.session.CommonSessionOptions

/**
 * Interface which is used to track chapters and inform the AdobeMediaHeartbeat of the chapter position.
 */
interface ChapterTracker {

    /**
     * This is when the CSL is aware it is playing an asset.
     * @param playoutResponseData the provider sent data about the asset
     * @param assetMetadata the asset data
     * @param sessionOptions the configuration options for the asset
     */
    fun onSessionDidStart(
        playoutResponseData: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?,
        sessionOptions: CommonSessionOptions?
    ) {
    }

    /**
     * This is when the CSL is aware a retry is about to happen.
     * @param playoutResponseData the provider sent data about the asset
     * @param assetMetadata the asset data - this value could be passed as null
     * @param sessionOptions the configuration options for the asset
     * @param mode the retry mode
     */
    fun onSessionDidRetry(
        playoutResponseData: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?,
        sessionOptions: CommonSessionOptions?,
        mode: RetryMode
    ) {
    }

    /**
     * Returned by onUpdateAssetMetadata so the tracker can act on both sides of the Adobe session
     * restart that a metadata change causes.
     */
    interface UpdateAssetMetadataChapterHandler {
        /**
         * This is when the CSL is aware Adobe has started the Adobe session
         */
        fun afterAdobeSessionStart()

        /**
         * This is when Adobe is about to end the Adobe session
         */
        fun beforeAdobeSessionEnd()
    }

    /**
     * This is the response when the data about an asset has changed
     */
    fun onUpdateAssetMetadata(assetMetadata: AssetMetadata?): UpdateAssetMetadataChapterHandler? = null

    /**
     * When the current playhead time changes on the media player.
     */
    fun onPlaybackCurrentTimeChangedWithoutSSAI(currentTimeInMillis: Long) {}

    /**
     * Every callback except onSessionEndAfterContentFinished has an empty default, so an
     * implementation only overrides the events it uses.
     */
    fun onSSAISessionReleased() {}

    /**
     * Ad break callbacks carry the break's startTime, which chapter trackers use as chapter
     * boundaries.
     */
    fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {}
    fun onAdBreakStarted(adBreak: AdBreakData) {}
    fun onAdBreakEnded(adBreak: AdBreakData) {}

    /**
     * Seek callbacks arrive in will/did pairs around a native player seek, with the target or
     * resulting position in milliseconds.
     */
    fun onNativePlayerWillSeek(positionInMs: Long) {}
    fun onNativePlayerDidSeek(positionInMs: Long) {}

    /**
     * Player state notifications with no position; the default implementations ignore them.
     */
    fun onNativePlayerWillPlay() {}
    fun onNativePlayerWillPause() {}
    fun onNativePlayerIsBuffering() {}

    // Do not track any more chapter events
    fun onSessionEndAfterContentFinished()
}
