/*
 * Percent-encodes strings and query maps as UTF-8 bytes, leaving only letters, digits and "-._~"
 * as they are.
 */
package com.sky.core.player.addon.common.internal.util

import com.sky.core.player.addon.common.internal.util.extensions.percentEncode

class URLUTF8Encoder : URLEncoder {
    private val urlAlphabet: List<Byte> = (('a'..'z') + ('A'..'Z') + ('0'..'9')).map { it.code.toByte() }
    private val oauthSymbols: List<Byte> = listOf('-', '.', '_', '~').map { it.code.toByte() }

    override fun encodeQueryParams(value: Pair<String, String>): String {
        return "${encodeString(value.first)}=${encodeString(value.second)}"
    }

    override fun encodeString(value: String): String {
        val sb = StringBuilder()
        value.toByteArray().forEach {
            // A space becomes "%20", never "+".
            if (it == 0x20.toByte()) {
                sb.append("%20")
            } else if (urlAlphabet.contains(it) || oauthSymbols.contains(it)) {
                // Only single-byte ASCII characters reach here, so the byte turns back into the
                // same character.
                sb.append(it.toInt().toChar())
            } else {
                // Each UTF-8 byte of a non-ASCII character is encoded separately; for example, "é"
                // becomes "%C3%A9".
                sb.append(it.percentEncode())
            }
        }
        return sb.toString()
    }

    /**
     * Pairs are joined with "&" in map iteration order, and an empty map gives "".
     */
    override fun mapToEncodeString(map: Map<String, String>, preEncodedKeys: Array<String>): String = map.map { it.toPair() }
        .joinToString("&", transform = {
            with(it.first) {
                // For keys listed as pre-encoded, neither the key nor its value is encoded again.
                if (preEncodedKeys.contains(this)) {
                    "$this=${it.second}"
                } else {
                    encodeQueryParams(it)
                }
            }
        })
}
