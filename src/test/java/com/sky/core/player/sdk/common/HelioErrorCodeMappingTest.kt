/*
 * Three cases check the mapping's output: an exception with its own code, a wrapper whose cause's
 * code is added after the wrapper's, and an exception with no mapping, whose message is also
 * checked.
 */
package com.sky.core.player.sdk.common

import androidx.media3.exoplayer.source.BehindLiveWindowException
import org.junit.Assert.assertEquals
import org.junit.Test

/** Playback errors are reported by code: the exception's own, then its cause's, "UPE" when unknown. */
class HelioErrorCodeMappingTest {

    @Test
    fun playerExceptionsMapToTheirCodesAndACauseIsAppended() {
        assertEquals("EBLW", HelioErrorCodeMapping.getMappedErrorCodeFromException(BehindLiveWindowException()))
        // The wrapper's code comes first, then the cause's, joined by a bar.
        assertEquals(
            "JIS|JNP",
            HelioErrorCodeMapping.getMappedErrorCodeFromException(IllegalStateException(NullPointerException())),
        )
    }

    @Test
    fun unknownExceptionsGetTheFallbackCodeAndTheirOwnText() {
        val unknown = RuntimeException("boom")
        assertEquals("UPE", HelioErrorCodeMapping.getMappedErrorCodeFromException(unknown))
        // For an exception with no mapping, this text is "java.lang.RuntimeException: boom": the
        // class name, then the message.
        assertEquals(unknown.toString(), HelioErrorCodeMapping.getErrorMessage(unknown))
    }
}
