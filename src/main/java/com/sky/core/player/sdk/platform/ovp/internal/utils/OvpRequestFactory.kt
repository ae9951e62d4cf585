/*
 * Builds the request bodies for each kind of OVP playback call: VOD, linear, download, single live
 * event and preview. Every create method except createPreview goes through buildCommonParams. It
 * takes the device description from PlaybackCapabilityMapper, overrides it with the caller's
 * DeviceParams when present, and wraps it in a PlaybackRequest with client capabilities,
 * concurrency version, pin and rating. createPreview builds its device inline the same way, but
 * returns only the device, content id and rating.
 */
package com.sky.core.player.sdk.platform.ovp.internal.utils

import playback.assets.AssetType
import playback.assets.OvpCommonPlayoutParams
import playback.assets.SealedPinBase
import com.sky.core.player.sdk.platform.ovp.internal.client.DeviceParams
import com.sky.core.player.sdk.platform.ovp.internal.toCodecRequest
import app.playrequest.ContentPlayRequest
import linear.LinearPlayRequest
import app.playback.model.ProviderVariantPlayRequest
import ovp.playback.AssetPlaybackInfo
import ovp.playback.OvpClientCapabilities
import ovp.playback.OvpPassDetails
import ovp.playback.PlaybackRequest
import app.ovp.OvpGetPreviewRequestPayload
import vod.VodPlayRequest

/**
 * This merges the params of [OvpCommonPlayoutParams]'s [DeviceParams] with OVP's device params.
 */
internal class OvpRequestFactory(
  private val ovpContextUtils: PlaybackCapabilityMapper,
) {
  /**
   * DeviceParams values replace those the mapper set; with no DeviceParams, the mapper's device is
   * returned as is. filterByCodec adds copies of the capabilities, retargeted to the requested
   * codec, ahead of the existing ones.
   */
  private fun buildBaseParams(
    callType: AssetType,
    deviceParams: DeviceParams?,
    videoCodecForDownload: AssetPlaybackInfo?,
  ) = ovpContextUtils.mapCapabilities(callType, videoCodecForDownload).apply {
    if (deviceParams != null) {
      @Suppress("DEPRECATION")
      maxVideoFormat = deviceParams.maxVideoFormat.name
      hdcpEnabled = deviceParams.hdcpEnabled
      filterByCodec(deviceParams.videoCodec)

      supportedColorSpaces =
        deviceParams.colorSpace
      robustness = deviceParams.robustness
    }
  }

  private fun buildCommonParams(
    callType: AssetType,
    commonParams: OvpCommonPlayoutParams?,
    pinMode: SealedPinBase?,
    talviTia: Int?,
    variantCapable: Boolean?,
    videoCodecForDownload: AssetPlaybackInfo?,
  ): PlaybackRequest {
    val capabilities = buildBaseParams(callType, commonParams?.deviceParams, videoCodecForDownload)
    // Without common params, as in createDownload, no client capabilities are sent; time shift is
    // always reported as disabled.
    val clientCapabilities =
      commonParams?.let {
        OvpClientCapabilities(
          thirdParties = it.thirdParties,
          timeShiftEnabled = false,
          variantCapable = variantCapable,
        )
      }
    // Experience takes precedence over DRM auth for concurrencyVersion. A set experience gives
    // "3"; otherwise isDrmAuthEnabled true gives "2". Both absent or false, or null common params,
    // give "1".
    val assetsPostBody =
      PlaybackRequest(
        device = capabilities,
        ovpClientCapabilities = clientCapabilities,
        concurrencyVersion = if (commonParams?.experience != null) "3" else if (commonParams?.isDrmAuthEnabled == true) "2" else "1",
        parentalControlPin = pinMode?.pinOrNull,
        personaParentalControlRating = talviTia,
        experience = commonParams?.experience?.toCodecRequest(),
      )
    return assetsPostBody
  }

  fun createVod(
    contentId: String?,
    ovpPassDetails: OvpPassDetails?,
    providerVariantId: String?,
    pinMode: SealedPinBase?,
    commonParams: OvpCommonPlayoutParams?,
    talviTia: Int?,
    variantCapable: Boolean,
  ) = VodPlayRequest(
    providerVariantId,
    contentId,
    ovpPassDetails,
    buildCommonParams(AssetType.VOD, commonParams, pinMode, talviTia, variantCapable, null),
  )

  fun createLinear(
    channelId: String,
    ovpPassDetails: OvpPassDetails?,
    restartEventId: String?,
    commonParams: OvpCommonPlayoutParams,
    pinMode: SealedPinBase,
    talviTia: Int?,
    variantCapable: Boolean,
  ) = LinearPlayRequest(
    channelId = channelId,
    ovpPassDetails = ovpPassDetails,
    programmeEventId = restartEventId,
    assetsPostBody = buildCommonParams(AssetType.LINEAR, commonParams, pinMode, talviTia, variantCapable, null),
  )

  /**
   * Passes no common params or pin. The download request therefore carries the mapper's download
   * capabilities for supportedVideoCodec, concurrency version "1" and no client capabilities.
   */
  fun createDownload(
    assetId: String,
    talviTia: Int?,
    supportedVideoCodec: AssetPlaybackInfo?,
  ) = ContentPlayRequest(
    contentID = assetId,
    playRequestCommonParams = buildCommonParams(AssetType.DOWNLOAD, null, null, talviTia, null, supportedVideoCodec),
  )

  fun createSingleLiveEvent(
    contentId: String?,
    providerVariantId: String?,
    commonParams: OvpCommonPlayoutParams,
    pinMode: SealedPinBase,
    talviTia: Int?,
    variantCapable: Boolean,
  ) = ProviderVariantPlayRequest(
    contentId = contentId,
    providerVariantId = providerVariantId,
    playRequestCommonParams = buildCommonParams(AssetType.SINGLE_LIVE_EVENT, commonParams, pinMode, talviTia, variantCapable, null),
  )

  /**
   * Preview always receives DeviceParams, so the overrides are applied unconditionally; robustness
   * is not copied here, unlike buildBaseParams.
   */
  fun createPreview(
    contentId: String,
    deviceParams: DeviceParams,
    talviTia: Int?,
  ) = OvpGetPreviewRequestPayload(
    contentId = contentId,
    device = ovpContextUtils.mapCapabilities(AssetType.PREVIEW).apply {
      @Suppress("DEPRECATION")
      maxVideoFormat = deviceParams.maxVideoFormat.name
      hdcpEnabled = deviceParams.hdcpEnabled
      filterByCodec(deviceParams.videoCodec)
      supportedColorSpaces = deviceParams.colorSpace
    },
    personaParentalControlRating = talviTia,
  )
}
