/*
 * Turns a Throwable into a short text error code and a message for error reporting.
 * getErrorCodeFromException picks the code by testing the exception against a fixed, ordered list
 * of types, and falls back to "UPE" when none match. getMappedErrorCodeFromException adds the
 * direct cause's code after a pipe. getErrorMessage uses the same "UPE" fallback to choose between
 * formatting through C1.b_2.p and a plain toString.
 */
package com.sky.core.player.sdk.common

import W1.m_2

import Z.h_2

import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmException
import android.media.NotProvisionedException
import android.media.ResourceBusyException

import androidx.media3.common.ParserException
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoTimeoutException
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.source.BehindLiveWindowException
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException
import androidx.media3.exoplayer.video.MediaCodecVideoDecoderException
import androidx.media3.extractor.text.SubtitleDecoderException

import java.io.EOFException

import m0.i_2

import org.xmlpull.v1.XmlPullParserException

/**
 * Maps [Throwable] classes to the corresponding error codes used by Helio.
 */
object HelioErrorCodeMapping {
    /**
     * Only the exception itself is tested; a known cause does not make an unmatched wrapper count
     * as known.
     */
    private fun isKnownException(exception: Throwable): Boolean {
        return getErrorCodeFromException(exception) != "UPE"
    }

    fun getErrorMessage(exception: Throwable): String =
        if (isKnownException(exception)) {
            // For known exceptions the cause is used when present, so a wrapper's message is built
            // from the exception it wraps.
            val causeMessage = exception.cause?.let { C1.b_2.p(it) } ?: C1.b_2.p(exception)
            causeMessage
        } else {
            exception.toString()
        }

    fun getMappedErrorCodeFromException(exception: Throwable): String {
        val errorCode = getErrorCodeFromException(exception)
        // Only one level of cause is used, and with no cause the single code is returned. For
        // example, an IllegalStateException wrapping a NullPointerException gives "JIS|JNP", while
        // an unmatched cause adds "|UPE".
        val causeCode = exception.cause?.let { getErrorCodeFromException(it) }
            ?: return errorCode
        return "$errorCode|$causeCode"
    }

    private fun getErrorCodeFromException(exception: Throwable): String {
        // Branches are tried from top to bottom, so a subtype must stay above its supertype.
        // MediaCodec.CodecException and MediaDrmStateException are checked before
        // IllegalStateException, or they would map to "JIS". NotProvisionedException and its
        // supertype MediaDrmException both give "ANP".
        return when (exception) {
            is ResourceBusyException -> "ARB"
            is MediaDrm.MediaDrmStateException -> "AMD"
            is NullPointerException -> "JNP"
            is IllegalAccessError -> "JIAC"

            is MediaCodec.CodecException -> "AMCO"
            is MediaCodec.CryptoException -> "AMCR"
            is NotProvisionedException -> "ANP"

            is MediaDrmException -> "ANP"

            is MediaCodecRenderer.DecoderInitializationException -> "EDI"
            is IllegalStateException -> "JIS"
            is i_2 -> "EDS"
            is HttpDataSource.InvalidResponseCodeException -> "EIRC"
            is HttpDataSource.HttpDataSourceException -> "EHDS"
            is AudioSink.InitializationException -> "ASI"
            is UnrecognizedInputFormatException -> "EULE"
            is ParserException -> "EPEC"
            is AudioSink.WriteException -> "EASW"
            is DrmSession.DrmSessionException -> "EDMS"
            is BehindLiveWindowException -> "EBLW"
            is XmlPullParserException -> "XPP"
            is SubtitleDecoderException -> "ESDE"

            is h_2 -> "EESTG"
            is EOFException -> "JEOF"
            is ArrayIndexOutOfBoundsException -> "JAOB"
            is IllegalArgumentException -> "JIAR"

            is h2.b_2 -> "MCS"
            is h2.a_2 -> "LPS"

            is MediaCodecVideoDecoderException -> "EMCVD"
            is ExoTimeoutException -> "ETE"
            is MediaCodecDecoderException -> "EMCD"
            is H3.a_2 -> "BLC"
            is m_2 -> "NEM"
            is UnsupportedOperationException -> "UOE"
            else -> "UPE"
        }
    }
}
