package com.sky.core.player.sdk.util

import com.sky.core.player.sdk.common.VelletixType
import com.sky.core.player.sdk.common.HdrFormat
import com.sky.core.player.sdk.common.VideoCodec
import app.playout.VideoFormat2

/**
 * Device playback support, with hardware-level detail exposed through getHardwareCapabilities.
 */
interface Capabilities {

    fun getVideoCodec(): VideoCodec

    fun getAudioFormats(): List<VelletixType>

    fun supportsAudioPassthrough(): Boolean

    fun supportsDolbyVisionUhd(): Boolean

    /**
     * The highest resolution playback may use; null when no cap applies.
     */
    fun getEffectiveResolution(): VideoFormat2?

    fun supportsUhd(): Boolean

    fun supportsHdr(): Boolean

    fun supportsSurroundAudio(): Boolean

    fun supportsDolbyAtmos(): Boolean

    fun supportsSecureDecoding(): Boolean

    fun getSupportedAudioOutputs(): List<HdrFormat>

    fun getHardwareCapabilities(): HardwareCapabilities

    fun supportsTunneling(): Boolean

    fun supportsOfflinePlayback(): Boolean

    /**
     * Atmos and E-AC-3 JOC are both carried by Dolby Atmos support.
     */
    fun supportsAtmos(): Boolean = supportsDolbyAtmos()

    fun supportsEac3Joc(): Boolean = supportsDolbyAtmos()

    fun isDolbyAtmosCapableAndAllowed(): Boolean = supportsDolbyAtmos()

    /**
     * E-AC-3 (Dolby Digital Plus) is the surround codec, so it follows surround audio support.
     */
    fun supportsEac3(): Boolean = supportsSurroundAudio()

    fun isEac3Supported(): Boolean = supportsEac3()

    fun isEac3CapableAndAllowed(): Boolean = supportsEac3()

    fun isDolbyDigitalPlusSupported(): Boolean = supportsEac3()
}
