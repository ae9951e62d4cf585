package com.sky.core.player.sdk.common

import D0.C_2

import F0.c_2

import W.G_2

import W1.m_2

import Z.h_2

import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmException
import android.media.NotProvisionedException
import android.media.ResourceBusyException

import c0.x_2
import c0.z_2

import e1.f_2

import g0.L_2

import i0.q_2

import java.io.EOFException

import m0.i_2

import org.xmlpull.v1.XmlPullParserException

import t0.o_2
import t0.r_2

/**
 * Maps [Throwable] classes to the corresponding error codes used by Helio.
 */
object HelioErrorCodeMapping {
    private fun isKnownException(exception: Throwable): Boolean {
        // "UPE" is the fallback code, so any exception not matched below counts as unknown.
        return getErrorCodeFromException(exception) != "UPE"
    }

    fun getErrorMessage(exception: Throwable): String =
        if (isKnownException(exception)) {
            // For known exceptions the cause is formatted when present, otherwise the exception
            // itself.
            val causeMessage = exception.cause?.let { C1.b_2.p(it) } ?: C1.b_2.p(exception)
            causeMessage
        } else {
            exception.toString()
        }

    fun getMappedErrorCodeFromException(exception: Throwable): String {
        val errorCode = getErrorCodeFromException(exception)
        // With no cause only the single code is returned; otherwise it is "outer|cause", for
        // example "JIS|AMD". Only one level of cause is examined.
        val causeCode = exception.cause?.let { getErrorCodeFromException(it) }
            ?: return errorCode
        return "$errorCode|$causeCode"
    }

    private fun getErrorCodeFromException(exception: Throwable): String {
        // The first match wins, so subclasses must stay above their supertypes; MediaDrmException
        // sits after NotProvisionedException and also yields "ANP".
        return when (exception) {
            is ResourceBusyException -> "ARB"
            is MediaDrm.MediaDrmStateException -> "AMD"
            is NullPointerException -> "JNP"
            is IllegalAccessError -> "JIAC"

            is MediaCodec.CodecException -> "AMCO"
            is MediaCodec.CryptoException -> "AMCR"
            is NotProvisionedException -> "ANP"

            is MediaDrmException -> "ANP"

            is r_2 -> "EDI"
            is IllegalStateException -> "JIS"
            is i_2 -> "EDS"
            is z_2 -> "EIRC"
            is x_2 -> "EHDS"
            is q_2 -> "ASI"
            is C_2 -> "EULE"
            is G_2 -> "EPEC"
            is i0.r_2 -> "EASW"
            is j0.a_2 -> "EDMS"
            is x0.b_2 -> "EBLW"
            is XmlPullParserException -> "XPP"
            is f_2 -> "ESDE"

            is h_2 -> "EESTG"
            is EOFException -> "JEOF"
            is ArrayIndexOutOfBoundsException -> "JAOB"
            is IllegalArgumentException -> "JIAR"

            is h2.b_2 -> "MCS"
            is h2.a_2 -> "LPS"

            is c_2 -> "EMCVD"
            is L_2 -> "ETE"
            is o_2 -> "EMCD"
            is H3.a_2 -> "BLC"
            is m_2 -> "NEM"
            is UnsupportedOperationException -> "UOE"
            else -> "UPE"
        }
    }
}
