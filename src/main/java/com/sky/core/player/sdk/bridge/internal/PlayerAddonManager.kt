/*
 * Forwards ad lifecycle callbacks from the addon layer to the AddonManager held in addonManager,
 * and ignores the other delegate callbacks. Ad break data, break start and end, ad start, end and
 * skip, position updates and ad errors are passed on unchanged. The view providers return no
 * content frame, default advertising views and no overlay views.
 */
package com.sky.core.player.sdk.bridge.internal

import android.view.ViewGroup
import com.sky.core.player.addon.common.AddonManagerAction
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.data.AdvertisingViews
import com.sky.core.player.addon.common.error.AdBreakRequestError
import com.sky.core.player.addon.common.playout.VideoAdsConfigurationResponse
import com.sky.core.player.common.ads.AdBreakData
import com.sky.core.player.common.ads.AdData
import com.sky.core.player.common.error.AdInsertionException
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.data.EventData
import com.sky.core.player.sdk.exception.PlayerError

public class PlayerAddonManager : AddonManagerDelegate {

  /**
   * Must be assigned before any forwarding callback runs; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var addonManager: AddonManager

  /**
   * Addon errors, boundary events, actions, watermark events, warnings and VAM results are dropped
   * with no effect.
   */
  override fun onAddonError(throwable: Throwable) {
  }

  override fun onBoundaryEventDetected(event: EventData, isFirstEventInStream: Boolean) {
  }

  override fun onAdInsertionException(adInsertionException: AdInsertionException) {
  }

  override fun onEventBoundaryError() {
  }

  override fun performAction(action: AddonManagerAction) {
  }

  override fun onWatermarkEvent(warningData: Map<*, *>) {
  }

  /**
   * Unlike onAdBreakStarted, this report callback is not forwarded.
   */
  override fun onReportAdBreakStarted(adBreakData: AdBreakData) {
  }

  override fun onAdBreakDataUpdated(adBreakData: List<AdBreakData>) {
  }

  override fun onSSAISessionReleased() {
  }

  override fun onVamError(error: AdBreakRequestError) {
  }

  override fun onVamSuccess(videoAdsData: VideoAdsConfigurationResponse) {
  }

  override fun notifyWarning(type: String, value: String) {
  }

  /**
   * Received break data goes to the manager as the same list instance.
   */
  override fun onAdBreakDataReceived(adBreakData: List<AdBreakData>) {
    addonManager.onAdBreakDataReceived(adBreakData)
  }

  override fun onAdBreakStarted(adBreakData: AdBreakData) {
    addonManager.onAdBreakStarted(adBreakData)
  }

  override fun onAdBreakEnded(adBreakData: AdBreakData) {
    addonManager.onAdBreakEnded(adBreakData)
  }

  override fun onAdStarted(adData: AdData, adBreakData: AdBreakData) {
    addonManager.onAdStarted(adData, adBreakData)
  }

  override fun onAdEnded(adData: AdData, adBreakData: AdBreakData) {
    addonManager.onAdEnded(adData, adBreakData)
  }

  override fun onAdSkipped(adData: AdData, adBreakData: AdBreakData) {
    addonManager.onAdSkipped(adData, adBreakData)
  }

  override fun onAdPositionUpdate(
    positionMs: Long,
    durationMs: Long,
    adData: AdData,
    adBreakData: AdBreakData
  ) {
    // Position and duration in milliseconds are passed on unchanged.
    addonManager.onAdPositionUpdate(positionMs, durationMs, adData, adBreakData)
  }

  override fun onAdError(error: PlayerError, adData: AdData?, adBreakData: AdBreakData) {
    // adData may be null and is forwarded as is.
    addonManager.onAdError(error, adData, adBreakData)
  }

  /**
   * With null here, no content frame view is supplied.
   */
  override fun provideContentFrameView(): ViewGroup? {
    return null
  }

  override fun provideAdvertisingViews(): AdvertisingViews {
    return AdvertisingViews()
  }

  override fun provideAdvertisingOverlayViews(): List<ViewGroup> {
    return emptyList()
  }

  /**
   * Failover reasons are ignored.
   */
  override fun onAdFailoverReason(adBreakSource: String, failureReason: String) {
  }
}
