/*
 * Decides whether a player error should trigger a retry. A 4K SDR retry needs two things: an error
 * code that contains one of the listed UHD codes, and a MediaCodecVideoDecoderException cause
 * whose message exactly equals one of the listed secure HEVC decoder failures. A media decoder
 * retry needs the code to be exactly EMCD.
 */
package com.sky.core.player.sdk.util

import com.google.android.exoplayer2.video.MediaCodecVideoDecoderException
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerErrorChecker

private val UHD_ERROR_CODES = listOf(
    "EMCVD|JIS",
    "UPE|JIS",
    "EMCVD|AMCO"
)

private val UHD_ERROR_MESSAGES = listOf(
    "Decoder failed: c2.qti.hevc.decoder.secure",
    "Decoder failed: OMX.qcom.video.decoder.hevc.secure"
)

class HelioPlayerErrorChecker(
) : PlayerErrorChecker {
    override fun shouldRetryOn4kSdrAssetError(error: PlayerError): Boolean {
        return (
            UHD_ERROR_CODES.any { error.code.contains(it) }
            ).takeIf { it }?.let {
                error.cause is MediaCodecVideoDecoderException && UHD_ERROR_MESSAGES
                    .any { it == (error.cause as? MediaCodecVideoDecoderException)?.message }
            } ?: false
    }

    override fun shouldRetryOnMediaDecoderError(error: PlayerError): Boolean {
        return error.code == "EMCD"
    }
}
