/*
 * Declares a single-method contract that turns a Base64-encoded input string into decoded text.
 */
package com.sky.core.player.sdk.scte35.internal

import com.newrelic.agent.android.instrumentation.Instrumented
import java.nio.charset.CharacterCodingException

/**
 * Decodes a Base64-encoded string into text
 */
@Instrumented
internal interface Base64Decoder {
    /**
     * The annotation declares CharacterCodingException for Java callers, who must catch the
     * character-set failure that an implementation may raise.
     */
    @Throws(CharacterCodingException::class)
    fun decode(input: String): String
}
