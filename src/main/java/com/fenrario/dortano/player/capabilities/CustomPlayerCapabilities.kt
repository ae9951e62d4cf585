/*
 * Wraps another Capabilities instance and narrows some of its answers with app settings. The UHD,
 * HDR, Dolby Vision, EAC3, Dolby Atmos, 60fps and tunneling checks return true only when both the
 * wrapped check and its matching flag are true. Hardware info, max video format, codec and
 * color-space lists, subtitle properties and audio/video optimizations pass straight through. Each
 * gated check calls logResult, which inspects the stack to find which check ran.
 */
package com.fenrario.dortano.player.capabilities

import com.sky.core.player.sdk.common.SubtitleStyleProperty
import com.sky.core.player.sdk.common.SupportedColorSpace
import com.sky.core.player.sdk.common.VideoCodecType
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.HardwareCapabilities

class CustomPlayerCapabilities(
    private val coreSdkPlayerCapabilities: Capabilities,
    private val playerCapabilitySettings: PlayerCapabilitySettings
) : Capabilities {
    companion object {
        val TAG = "CustomPlayerCapabilities"
        /**
         * Stack depth read by logResult; it counts frames above the gated check, so inserting
         * another helper call between them changes which method name is found.
         */
        const val CALLING_FUNCTION_INDEX = 3
    }

    override val hardware: HardwareCapabilities
        get() = coreSdkPlayerCapabilities.hardware

    override fun is4kCapableAndAllowed(): Boolean {
        // && short-circuits, so the settings flag is read only when the wrapped check is true; for
        // example, SDK true with enableUhd false gives false.
        val result =
            coreSdkPlayerCapabilities.is4kCapableAndAllowed() && playerCapabilitySettings.enableUhd
        logResult(result)
        return result
    }

    override fun isDolbyAtmosCapableAndAllowed(): Boolean {
        // Atmos shares the enableEac3 flag, so turning EAC3 off also turns Atmos off even on
        // capable devices.
        val result = coreSdkPlayerCapabilities.isDolbyAtmosCapableAndAllowed() && playerCapabilitySettings.enableEac3
        logResult(result)
        return result
    }

    override fun isDolbyVisionCapableAndAllowed(): Boolean {
        // Dolby Vision and HDR share enableUhd with 4K, so one switch controls all three.
        val result = coreSdkPlayerCapabilities.isDolbyVisionCapableAndAllowed() && playerCapabilitySettings.enableUhd
        logResult(result)
        return result
    }

    override fun isHdrCapableAndAllowed(): Boolean {
        val result = coreSdkPlayerCapabilities.isHdrCapableAndAllowed() && playerCapabilitySettings.enableUhd
        logResult(result)
        return result
    }

    override fun isEac3CapableAndAllowed(): Boolean {
        val result = coreSdkPlayerCapabilities.isEac3CapableAndAllowed() && playerCapabilitySettings.enableEac3
        logResult(result)
        return result
    }

    override fun is60fpsAllowed(): Boolean {
        val result = coreSdkPlayerCapabilities.is60fpsAllowed() && playerCapabilitySettings.enable60Fps
        logResult(result)
        return result
    }

    override fun isTunnelingCapableAndAllowed(): Boolean {
        val result =
            coreSdkPlayerCapabilities.isTunnelingCapableAndAllowed() && playerCapabilitySettings.enableTunneling
        logResult(result)
        return result
    }

    /**
     * Pass-throughs that settings cannot restrict, so getMaxVideoFormat still reports the wrapped
     * value when enableUhd is false.
     */
    override fun getMaxVideoFormat(): OVP.VideoFormat {
        return coreSdkPlayerCapabilities.getMaxVideoFormat()
    }

    override fun isAudioVideoOptimizationsCapableAndAllowed(): Boolean {
        return coreSdkPlayerCapabilities.isAudioVideoOptimizationsCapableAndAllowed()
    }

    override fun getSupportedAudioCodecs(): List<String> {
        return coreSdkPlayerCapabilities.getSupportedAudioCodecs()
    }

    override fun getSupportedColorSpaces(): List<SupportedColorSpace> {
        return coreSdkPlayerCapabilities.getSupportedColorSpaces()
    }

    override fun getSupportedSubtitleProperties(): Set<SubtitleStyleProperty> {
        return coreSdkPlayerCapabilities.getSupportedSubtitleProperties()
    }

    override fun getVideoCodec(): VideoCodecType {
        return coreSdkPlayerCapabilities.getVideoCodec()
    }

    /**
     * Looks up the name of the calling capability check from the current thread's stack trace.
     *
     * @param result The result of the capability check.
     */
    private fun logResult(result: Boolean) {
        Thread.currentThread().stackTrace[CALLING_FUNCTION_INDEX].methodName
    }
}
