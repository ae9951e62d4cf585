/*
 * Immutable value bundling one choice each of transport, protection, video codec, audio codec and
 * container, describing what a device can play.
 */
package com.sky.sps.client

import com.sky.sps.api.play.payload.OvpProtectionType
import com.sky.sps.api.play.payload.SpsACodec
import com.sky.sps.api.play.payload.SpsContainer
import com.sky.sps.api.play.payload.SpsTransport
import com.sky.sps.api.play.payload.SpsVCodec

data class SpsDevicePlaybackCapabilities(
    val transport: SpsTransport,
    val protection: OvpProtectionType,
    val vCodec: SpsVCodec,
    val aCodec: SpsACodec,
    val container: SpsContainer
)
