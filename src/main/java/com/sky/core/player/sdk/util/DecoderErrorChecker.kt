/*
 * Sorts player errors into network, DRM and playback groups. Network and playback need an exact
 * code match, while DRM needs both a signature found within the code and a secure HEVC decoder
 * failure as the cause.
 */
package com.sky.core.player.sdk.util

import androidx.media3.exoplayer.video.MediaCodecVideoDecoderException
import com.sky.core.player.sdk.exception.PlayerErrorChecker
import app.player.errors.PlayerError

internal class DecoderErrorChecker : PlayerErrorChecker {

    override fun isNetworkError(error: PlayerError): Boolean {
        // Only this exact code counts; codes that merely contain it do not.
        return error.code == "OVP_00117"
    }

    // True when the error code carries a known signature and the cause is a secure HEVC decoder failure.
    override fun isDrmError(error: PlayerError): Boolean {
        // Substring match, so a code such as "X-EMCVD|JIS-2" passes; codes without any signature
        // are rejected before the cause is checked.
        if (codeSignatures.none { signatureCode -> error.code.contains(signatureCode) }) return false

        when (error.cause) {
            is MediaCodecVideoDecoderException ->
                return secureDecoderMessages.any { codecMessage -> codecMessage == (error.cause as MediaCodecVideoDecoderException).message }

            else -> return false
        }
    }

    override fun isPlaybackError(error: PlayerError): Boolean = error.code == "EMCD"

    private companion object {
        val codeSignatures = listOf(
            "EMCVD|JIS",
            "UPE|JIS",
            "EMCVD|AMCO"
        )

        val secureDecoderMessages = listOf(
            "Decoder failed: c2.qti.hevc.decoder.secure",
            "Decoder failed: OMX.qcom.video.decoder.hevc.secure",
        )
    }
}
