/*
 * Decodes Base64 text with Android's default flags and maps each decoded byte to one char through
 * ISO-8859-1, so values 0 to 255 survive unchanged.
 */
package com.sky.core.player.sdk.scte35.internal

import android.util.Base64
import java.nio.charset.Charset

internal class Base64DecoderImpl : Base64Decoder {

    override fun decode(input: String): String {
        val bytes = Base64.decode(input.toByteArray(), DEFAULT_FLAGS)
        return String(bytes, CHARSET)
    }

    private companion object {
        private const val DEFAULT_FLAGS = Base64.DEFAULT
        private val CHARSET: Charset = Charset.forName("ISO-8859-1")
    }
}
