/*
 * Helpers that classify playback exceptions by the exceptions in their cause chain, check ad-break
 * state, and map string and caption values onto playout and subtitle enums. They are standalone
 * functions with no shared state. The only outside state they read is
 * SessionTracker.isActivelyPlaying, in the timeout check.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import ads.model3.AdBreak
import ads.model3.AdPlaybackStatus
import ads.model3.AdPositionType
import android.media.MediaCodec
import androidx.media3.exoplayer.ExoTimeoutException
import com.comcast.helio.api.player.PlaylistStuckException
import com.sky.core.player.sdk.common.CaptionType
import com.sky.core.player.sdk.log.SessionTracker
import androidx.media3.decoder.DecoderException
import app.player.errors.MessageException
import app.player.errors.SimplePlayerException
import app.player.errors.getMessageOfType
import app.player.errors.isCausedBy
import java.io.IOException as LoadFailureException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import app.playout.StreamFormat
import player.stall.MainContentStalledException
import app.track.CaptionFormat as SubtitleFormat

/**
 * Matches when the cause chain holds a DecoderException whose message from getMessageOfType
 * contains "Decoder failed:", or holds any of the other listed types. A DecoderException with a
 * different message can still match through the later checks.
 */
private fun Exception.isDecoderError(): Boolean =
    (isCausedBy(DecoderException::class.java)
            && getMessageOfType(DecoderException::class.java).contains("Decoder failed:")) ||
            isCausedBy(MediaCodecRenderer.DecoderInitializationException::class.java) ||
            isCausedBy(MediaCodec.CryptoException::class.java) ||
            isCausedBy(IllegalArgumentException::class.java) ||
            isCausedBy(IllegalStateException::class.java) ||
            isCausedBy(MainContentStalledException::class.java) ||
            isCausedBy(SimplePlayerException::class.java) ||
            isCausedBy(MessageException::class.java) || isCausedBy(PlaylistStuckException::class.java)

/**
 * All three conditions must hold. The exception itself, not one of its causes, must be an
 * ExoTimeoutException, its timeoutOperation must equal 3, and the session must be actively
 * playing; a wrapped timeout therefore returns false.
 */
internal fun isTimeoutError(exception: Exception): Boolean =
    (exception is ExoTimeoutException) &&
            exception.timeoutOperation == 3 &&
            SessionTracker.isActivelyPlaying

private fun Exception.isIoFailure(): Boolean = isCausedBy(LoadFailureException::class.java)

/**
 * A null break, or one with no position, compares null against PreRoll and yields false.
 */
internal fun AdBreak?.isPreRoll() = this?.positionWithinStream?.type == AdPositionType.PreRoll

internal fun AdBreak?.hasWatchedAd(): Boolean {
    // A null break or a null ad list counts as having no watched ad.
    val ad = this?.ads ?: return false

    return ad.any { it.status == AdPlaybackStatus.Watched }
}

/**
 * Enum valueOf needs the exact constant name and throws IllegalArgumentException for anything
 * else, including a name in different case.
 */
internal fun String.parseMediaKind() = StreamFormat.valueOf(this)

/**
 * A null receiver and any caption type other than the three listed both map to null.
 */
private fun CaptionType?.toSubtitleFormatOrNull(): SubtitleFormat? =
    when (this) {
        CaptionType.WEBVTT -> SubtitleFormat.WebVTT
        CaptionType.CEA -> SubtitleFormat.CEA
        CaptionType.HYBRID -> SubtitleFormat.HYBRID
        else -> null
    }
