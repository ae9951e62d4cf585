package com.sky.core.player.sdk.common

import androidx.media3.exoplayer.t2_2
import b4.q_2

/**
 * Maps a Throwable to a short error code string.
 *
 * [describe] gives a readable message for known exceptions and the plain toString() for unknown ones.
 */
object ErrorCodeMapper {

    /** Returns true if the exception maps to a known code. */
    private fun isKnown(e: Throwable): Boolean = codeOf(e) != "UPE"

    /**
     * Branches are tested top to bottom and the first match wins, so subclasses must stay above
     * their supertypes. Anything unmatched becomes "UPE", which isKnown relies on.
     */
    private fun codeOf(exception: Throwable): String = when (exception) {
        is android.media.ResourceBusyException          -> "ARB"
        is android.media.MediaDrm.MediaDrmStateException -> "AMD"
        is NullPointerException                         -> "JNP"
        is IllegalAccessError                           -> "JIAC"
        is android.media.MediaCodec.CodecException      -> "AMCO"
        is android.media.MediaCodec.CryptoException     -> "AMCR"
        is android.media.NotProvisionedException,
        is android.media.MediaDrmException              -> "ANP"
        is t4.t_2.c_2        -> "EDI"
        is IllegalStateException                        -> "JIS"
        is m4.m_2.a_2 -> "EDS"
        is e4.s_2.e_2  -> "EIRC"
        is e4.s_2.c_2 -> "EHDS"
        is j4.t_2.c_2      -> "ASI"
        is d5.r_2.h_2      -> "EULE"
        is y3.w_2                        -> "EPEC"
        is j4.t_2.f_2 -> "EASW"
        is k4.c_2 -> "EDMS"
        is x4.b_2 -> "EBLW"
        is org.xmlpull.v1.XmlPullParserException        -> "XPP"
        is f6.m_2           -> "ESDE"
        is q_2.a_2                 -> "EESTG"
        is java.io.EOFException                         -> "JEOF"
        is ArrayIndexOutOfBoundsException               -> "JAOB"
        is IllegalArgumentException                     -> "JIAR"
        is player.stall.MainContentStalledException            -> "MCS"
        is player.stall.PrerollStalledException            -> "LPS"
        is g5.j_2             -> "EMCVD"
        is t2_2                  -> "ETE"
        is t4.n_2      -> "EMCD"
        is app.player.errors.SimplePlayerException             -> "BLC"
        is com.comcast.helio.api.player.s_2         -> "NEM"
        is app.player.errors.MessageException                       -> "TEST"
        is UnsupportedOperationException                -> "UOE"
        is OutOfMemoryError                             -> "OOM"
        else                                            -> "UPE"
    }

    /**
     * Appends the code of the direct cause only, e.g. an IllegalStateException caused by an
     * EOFException gives "JIS|JEOF". A deeper cause chain is not walked, and an unmapped cause
     * adds "|UPE".
     */
    fun codeWithCause(exception: Throwable): String {
        return when (val origCode = codeOf(exception)) {
            else -> if (exception.cause != null) "${origCode}|${codeOf(exception.cause!!)}" else origCode
        }
    }

    /**
     * For known codes the cause, when present, is described instead of the exception itself, so
     * the message may not match the first part of codeWithCause.
     */
    fun describe(exception: Throwable): String {
        // Known: use the player-errors describe() for a human-readable message.
        // Unknown: print toString() so we can identify the cause of UPE.
        return if (isKnown(exception)) app.player.errors.describe(exception.cause ?: exception) else "$exception"
    }
}
