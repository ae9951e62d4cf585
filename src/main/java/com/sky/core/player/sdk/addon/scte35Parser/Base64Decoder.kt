/*
 * Declares a single operation that decodes an input string into a string.
 */
package com.sky.core.player.sdk.addon.scte35Parser

interface Base64Decoder {
    fun decode(input: String): String
}
