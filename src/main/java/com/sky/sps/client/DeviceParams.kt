package com.sky.sps.client

import com.sky.sps.api.play.payload.SpsColorSpace
import com.sky.sps.api.play.payload.SpsMaxVideoFormat
import com.sky.sps.api.play.payload.SpsVCodec

/**
 * Device related config provided to the SDK
 */
data class DeviceParams(
    var hdcpEnabled: Boolean = false,
    var videoCodec: SpsVCodec = SpsVCodec.H264,
    var maxVideoFormat: SpsMaxVideoFormat = SpsMaxVideoFormat.HD,
    var colorSpace: List<SpsColorSpace> = listOf(SpsColorSpace.SDR)
)
