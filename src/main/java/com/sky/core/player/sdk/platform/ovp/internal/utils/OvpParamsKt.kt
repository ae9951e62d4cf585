/*
 * Small helpers for OVP request params: reading a provided pin, and adding codec variants to a
 * device's capabilities.
 */
package com.sky.core.player.sdk.platform.ovp.internal.utils

import playback.assets.SealedPinBase
import playback.assets.UseProvidedPin
import ovp.playback.AssetPlaybackInfo
import ovp.playback.OvpDevice

internal val SealedPinBase.pinOrNull: String?
  get() = (this as? UseProvidedPin)?.pin

/**
 * Example: capabilities [A with H264, B with H265] and vCodec H265 give [A copied as H265, A, B].
 * If every entry already has vCodec, the list is left unchanged.
 */
internal fun OvpDevice.filterByCodec(vCodec: AssetPlaybackInfo) {
  val otherCodecCapabilities = deviceCapabilities.filter { it.vCodec != vCodec }
  val finalCapabilties = otherCodecCapabilities.map { it.copy(vCodec = vCodec) }
  if (finalCapabilties.isNotEmpty()) {
    deviceCapabilities = finalCapabilties + deviceCapabilities
  }
}
