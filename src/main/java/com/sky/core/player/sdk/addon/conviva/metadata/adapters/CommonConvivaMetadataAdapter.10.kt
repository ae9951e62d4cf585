/*
 * Builds a snapshot of the current playback session for Conviva reporting. getData reads the
 * session's trackers, asset loader and playout info at call time and copies their values into a
 * CommonData. The ad and adaptive track selection maps are derived from that snapshot only when
 * first read. When there is no session or no playout info yet, no snapshot is made and null is
 * returned, so callers must handle that case.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.data.CommonAdaptiveTrackSelectionInfo
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData.Cdn
import com.sky.core.player.addon.common.session.CommonSessionItem
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.sdk.addon.conviva.CustomEvent
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter

/**
 * Supplies the player name and viewer id required by AddonMetadataAdapter; both are fixed for the
 * adapter's life and are copied into every snapshot.
 */
class CommonConvivaMetadataAdapter(
  override val playerName: String,
  override val viewerId: String,
) : AddonMetadataAdapter {

  /**
   * Holds one point-in-time set of session values. Only the constructor properties take part in
   * equals, hashCode, toString and copy. The two lazy maps declared in the body do not, so a copy
   * computes them afresh. userAgent is the only mutable field.
   */
  data class CommonData(
    val playerName: String,
    val viewerId: String,
    val playerInfo: Map<String, Any?>,
    val renderedFrameRateFps: Int,
    val playHeadTime: Long,
    val isLive: Boolean,
    val isOfflinePayback: Boolean,
    val assetMetadata: AssetMetadata?,
    val assetDurationInSeconds: Long?,
    val assetDurationInMillis: Long?,
    val durationChangedMetadata: Map<String, Any?>,
    val commonSessionItem: CommonSessionItem,
    val serviceKey: String?,
    val contentId: String?,
    val applicationVersion: String,
    val applicationBuildVersion: String?,
    val encodingInfo: String?,
    val playerErrorMetadata: ConvivaMetadata.PlayerErrorMetadata?,
    val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata?,
    val contentStreamUrl: String?,
    val availableCdns: List<Cdn>,
    val failedCdns: List<Cdn>,
    val failoverCdn: String?,
    val userMetadata: UserMetadata?,
    val droppedFrames: Int,
    val currentBitrateKbps: Int,
    val externalDisplayEventMetadata: Pair<CustomEvent, Map<String, Any?>>?,
    val adBreak: AdBreakData?,
    val adData: AdData?,
    val prefetchStage: PrefetchStage,
    val playoutResponseData: CommonPlayoutResponseData?,
    val deviceHealthMetadata: Map<String?, Any>?,
    val networkAccessEventMetrics: Map<String?, Any>?,
    var userAgent: String?,
    val remoteConfig: Map<String, String>,
    val startingBitrateCap: Int?,
    val adaptiveTrackSelectionInfo: CommonAdaptiveTrackSelectionInfo?,
  ) {

    /**
     * Computed on first access and then cached for this instance, so later changes in the ad event
     * tracker are not reflected in it.
     */
    val adMetadata: Map<String, Any?> by lazy {
      // Without an ad break the map is empty. An ad break with null adData still queries the
      // tracker, passing the null through.
      adBreak?.let {
        this.commonSessionItem.adEventTracker.getSessionMetadata(
          adBreakData = it,
          adData = adData
        )
      } ?: emptyMap()
    }

    /**
     * Like adMetadata, this is evaluated once on first read and is empty when no selection info
     * was captured.
     */
    val adaptiveTrackSelectionMetadata: Map<String, Any?> by lazy {
      adaptiveTrackSelectionInfo
        ?.let {
          // Uses the info captured in this snapshot rather than asking the adapter for its latest
          // info again, so the map matches the other fields.
          this.commonSessionItem.adaptiveTrackSelectionMetadataAdapter.getSessionMetadata(
            it
          )
        }
        ?: emptyMap()
    }
  }

  /**
   * Returns null unless both the session and its playout info are present. For example, a session
   * whose playout info is still absent yields null. sessionId is used only for the
   * duration-changed metadata.
   */
  override fun getData(sessionId: String, endedReason: EndReason): CommonData? {
    // Most values are read directly from the trackers at this moment, so two calls can return
    // different snapshots. The asset duration is read once as milliseconds and also converted to
    // seconds.
    return session?.let { session ->
      session.sessionStateTracker.sessionInfo?.playoutInfo?.let { playoutData ->
        CommonData(
          playerName = playerName,
          viewerId = viewerId,
          playerInfo = getPlayerInfo(),
          renderedFrameRateFps = getRenderedFrameRateFps(),
          playHeadTime = session.playerTracker.playhead,
          isLive = session.playerTracker.isLive,
          isOfflinePayback = session.assetTracker.isOfflinePlayback,
          assetMetadata = session.assetTracker.assetMetadata,
          assetDurationInSeconds = getDurationInSeconds(
            assetDurationInMillis = session.assetTracker.assetDuration,
          ),
          assetDurationInMillis = session.assetTracker.assetDuration,
          durationChangedMetadata = getDurationChangedMetadata(
            sessionId = sessionId,
            playheadSecs = session.playerTracker.playhead,
          ),
          commonSessionItem = session,
          serviceKey = playoutData.serviceKey,
          contentId = playoutData.contentId,
          applicationVersion = playoutData.appVersion,
          applicationBuildVersion = playoutData.appBuildVersion,
          encodingInfo = playoutData.encodingInfo,
          playerErrorMetadata = getConvivaPlayerErrorMetadata(session),
          addonErrorMetadata = getConvivaAddonErrorMetadata(session),
          contentStreamUrl = session.assetLoader.extractCdn(
            drmManifestUrls = playoutData.drmManifestUrls,
            primaryManifestUrl = playoutData.primaryManifestUrl
          ),
          availableCdns = session.assetTracker.availableCdns,
          failedCdns = session.assetTracker.failedCdns,
          failoverCdn = session.assetLoader.failedOverFrom,
          userMetadata = session.usersTracker.userMetadata,
          droppedFrames = session.playerTracker.droppedFrameCountSinceLastHeartbeat,
          currentBitrateKbps = session.playerTracker.currentBitrateKbps.toInt(),
          externalDisplayEventMetadata = lastEventData,
          adBreak = session.adEventTracker.adBreak,
          adData = session.adEventTracker.adData,
          prefetchStage = session.sessionStateTracker.sessionInfo?.prefetchStage
            ?: PrefetchStage.UNKNOWN,
          playoutResponseData = session.sessionStateTracker.sessionInfo?.playoutInfo,
          deviceHealthMetadata = session.sessionStateTracker.deviceHealthMetadata,
          networkAccessEventMetrics = session.networkAccessTracker.latestNetworkAccessEvent,
          userAgent = session.playerTracker.userAgent,
          remoteConfig = session.sessionStateTracker.remoteConfig,
          startingBitrateCap = session.usersTracker.userMetadata.startBitrateCap,
          adaptiveTrackSelectionInfo = session.adaptiveTrackSelectionMetadataAdapter.getLatestAdaptiveTrackSelectionInfo(),
        )
      }
    }
  }
}
