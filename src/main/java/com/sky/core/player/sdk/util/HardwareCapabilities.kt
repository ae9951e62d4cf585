/*
 * Queries device hardware for DRM, HDCP, colour-space, audio-format and codec support;
 * Capabilities hands out an instance through getHardwareCapabilities. DRM revocation is checked
 * per DrmType.
 */
package com.sky.core.player.sdk.util

import app.player3.DrmType
import com.sky.core.player.sdk.common.HdrFormat

interface HardwareCapabilities {
    fun isHardwareDrmRevoked(drmType: DrmType): Boolean

    fun getHardwareDrmSecurityLevel(): String

    fun getHardwareHDCPLevel(): HdcpLevel

    fun getHardwareMaxHDCPLevel(): HdcpLevel

    fun getHardwareSupportedColorSpaces(): List<HdrFormat>

    /**
     * Formats come back as plain strings rather than typed values.
     */
    fun getSupportedAudioFormats(): Set<String>

    fun isHardware4kCapable(): Boolean

    fun isHardwareAc3Capable(): Boolean

    fun isHardwareAc4Capable(): Boolean

    fun isHardwareDolbyVisionCapable(): Boolean

    fun isHardwareEac3Capable(): Boolean

    fun isHardwareEac3JocCapable(): Boolean

    fun isHardwareDolbyAtmosCapable(): Boolean

    fun isHardwareH265Capable(): Boolean

    fun isHardwareHdrCapable(): Boolean

    fun isHardwareHighEnd(): Boolean
}
