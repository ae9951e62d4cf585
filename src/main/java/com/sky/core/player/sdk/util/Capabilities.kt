package com.sky.core.player.sdk.util

import com.sky.core.player.sdk.common.ovp.OVP.VideoFormat
import com.sky.core.player.sdk.common.VelletixType
import com.sky.core.player.sdk.common.HdrFormat
import com.sky.core.player.sdk.common.VideoCodec

/**
 * Device playback support, with hardware-level detail exposed through hardwareCapabilities.
 */
interface Capabilities {

    val displayCapabilities: VideoCodec

    val isHdrSupported: Boolean

    val isDolbyVisionSupported: Boolean

    val drmSupport: VideoFormat

    val isSecureDecoderSupported: Boolean

    val isHdcpSupported: Boolean

    val isTunnelingSupported: Boolean

    val isHighFrameRateSupported: Boolean

    val isSurroundSoundSupported: Boolean

    val supportedColorSpaces: List<HdrFormat>

    /**
     * Defaults to empty, so implementations that don't override it report no supported formats.
     */
    val supportedFormats: List<VelletixType>
        get() = emptyList()

    val hardwareCapabilities: HardwareCapabilities

    val isMultiViewSupported: Boolean

    val isOfflineSupported: Boolean
}
