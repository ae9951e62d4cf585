/*
 * Turns the configured device playback capabilities into the OvpDevice sent with an OVP request,
 * choosing the source list and extra fields by asset type.
 */
package com.sky.core.player.sdk.platform.ovp.internal.utils

import playback.assets.AssetType
import com.sky.core.player.sdk.data.Proposition
import com.sky.core.player.sdk.platform.ovp.internal.client.OvpDevicePlaybackCapabilities
import com.sky.core.player.sdk.platform.ovp.internal.getClientConfigsFor
import ovp.playback.AssetPlaybackInfo
import ovp.playback.OvpDevice
import ovp.playback.OvpDeviceCapability

internal class PlaybackCapabilityMapper(
  private val ovpDevicePlaybackCapabilities: List<OvpDevicePlaybackCapabilities>,
  private val isHdEnabledForLiveContent: Boolean,
  private val deviceModel: String?,
  private val proposition: Proposition,
) {
  /**
   * videoCodec only matters for DOWNLOAD. Callers that pass null explicitly get null rather than
   * the H264 default. The when has no else branch, so a new AssetType value needs a branch here.
   */
  fun mapCapabilities(
    type: AssetType,
    videoCodec: AssetPlaybackInfo? = AssetPlaybackInfo.H264,
  ): OvpDevice =
    when (type) {
      // Linear is the only type that can raise maxVideoFormat to HD, and only when
      // isHdEnabledForLiveContent is set.
      AssetType.LINEAR ->
        OvpDevice(ovpDevicePlaybackCapabilities.map { OvpDeviceCapability(it) })
          .apply {
            deviceModel = this@PlaybackCapabilityMapper.deviceModel
            if (isHdEnabledForLiveContent) {
              @Suppress("DEPRECATION")
              maxVideoFormat = "HD"
            }
          }

      AssetType.VOD,
      AssetType.SINGLE_LIVE_EVENT,
      AssetType.PREVIEW,
      ->
        OvpDevice(ovpDevicePlaybackCapabilities.map { OvpDeviceCapability(it) })
          .apply {
            deviceModel = this@PlaybackCapabilityMapper.deviceModel
          }

      // Download capabilities come from the client configs for the proposition and codec rather
      // than the configured list, and deviceModel is left unset.
      AssetType.DOWNLOAD ->
        OvpDevice(
          getClientConfigsFor(
            proposition,
            videoCodec,
          ).map { OvpDeviceCapability(it) },
        )
    }

  companion object
}
