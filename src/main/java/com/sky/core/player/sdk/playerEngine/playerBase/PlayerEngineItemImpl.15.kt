/*
 * Extension helpers for the player engine item: they sort exceptions into fatal or recoverable,
 * map SDK text-track formats and transport names to the matching engine and OVP types, and answer
 * null-tolerant questions about ad breaks.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import android.media.MediaCodec
import codec.CodecFatalException
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.addon.common.ads.AdStatus
import com.sky.core.player.sdk.common.TextTrackFormatType
import com.sky.core.player.sdk.common.ovp.OVP
import content.ContentFatalException
import decoder.DecoderFailedException
import errors.GenericLightCodecException
import errors.MediaDrmStateException
import exceptions.instanceOf
import exceptions.messageOf
import helio.HelioTextTrackFormatType
import playback.PlaybackFatalException
import recovery.RecoverableException

/**
 * Each listed check is enough on its own. The decoder-failure type counts only if its message also
 * contains "Decoder failed:", so other decoder failures fall through to the remaining checks.
 */
private fun Exception.isFatal(): Boolean =
    (instanceOf(DecoderFailedException::class.java) && messageOf.contains("Decoder failed:")) ||
            instanceOf(PlaybackFatalException::class.java) ||
            instanceOf(MediaCodec.CryptoException::class.java) ||
            instanceOf(IllegalArgumentException::class.java) ||
            instanceOf(IllegalStateException::class.java) ||
            instanceOf(CodecFatalException::class.java) ||
            instanceOf(GenericLightCodecException::class.java) ||
            instanceOf(MediaDrmStateException::class.java) ||
            instanceOf(ContentFatalException::class.java)

private fun Exception.isRecoverable(): Boolean =
    instanceOf(RecoverableException::class.java)

/**
 * Only the three listed formats map across; a null receiver or any other format gives null.
 */
private fun TextTrackFormatType?.toHelioTextTrackFormatType(): HelioTextTrackFormatType? =
    when (this) {
        TextTrackFormatType.WEBVTT -> HelioTextTrackFormatType.WebVTT
        TextTrackFormatType.CEA -> HelioTextTrackFormatType.CEA
        TextTrackFormatType.HYBRID -> HelioTextTrackFormatType.HYBRID
        else -> null
    }

/**
 * Enum valueOf needs an exact, case-sensitive constant name and throws IllegalArgumentException
 * for any other string.
 */
fun String.toOvpTransport(): OVP.Transport = OVP.Transport.valueOf(this)

/**
 * A null break or a missing position compares unequal to PreRoll, so the result is false rather
 * than a crash.
 */
fun AdBreakData?.isPreRoll(): Boolean =
    this?.positionWithinStream?.type == AdPositionType.PreRoll

/**
 * The == true turns a null result into false when the break or its ad list is null; an empty list
 * also gives false.
 */
fun AdBreakData?.isWatched(): Boolean =
    this?.ads?.any { it.status == AdStatus.Watched } == true
