/*
 * Decodes Base64 text into a string that holds one char per decoded byte. Trailing '=' padding is
 * stripped, and the rest is written to a packet and read back four characters at a time. The
 * codec's inverse alphabet turns each character into a 6-bit value. The four values are packed
 * into 24 bits and emitted as up to three chars, high byte first.
 */
package com.sky.core.player.sdk.addon.scte35Parser

import com.sky.core.player.addon.common.internal.util.Base64Codec
import io.ktor.utils.io.core.buildPacket
import io.ktor.utils.io.core.readAvailable
import io.ktor.utils.io.core.writeText

public class Base64DecoderImpl : Base64Decoder {
    public override fun decode(input: String): String {
        val codec = Base64Codec()
        val packet = buildPacket {
            var endIndex = input.length
            while (endIndex > 0 && input[endIndex - 1] == '=') {
                endIndex = (endIndex - 1)
            }
            writeText(input.substring(startIndex = 0, endIndex = endIndex))
        }
        val result = StringBuilder()
        val buffer = ByteArray(size = 4)
        while (packet.remaining > 0) {
            val bufferSize = packet.readAvailable(buffer)
            var decodedData = 0
            var j = 0
            var bitPosition = 0
            while (j < 4) {
                val i = j++
                val encodedByte = buffer[i]
                val base64DecodedByte = codec.BASE64_INVERSE_ALPHABET[encodedByte.toInt() and 0xff].toByte().toInt() and 0x3f
                decodedData = decodedData or (base64DecodedByte shl ((3 - bitPosition++) * 6))
            }
            // Lowest byte index to emit; fewer bytes are produced for a short final chunk.
            val lastByteIndex = 4 - bufferSize
            // A final chunk of 3 chars gives lastByteIndex 1 and emits two bytes, 2 chars emit
            // one, and a lone char emits nothing. Stale bytes left in the buffer only touch low
            // bits that are not emitted.
            if (lastByteIndex <= 2) {
                var byteIndex = 2
                while (true) {
                    result.append((decodedData shr (byteIndex * 8) and 0xff).toChar())
                    if (byteIndex == lastByteIndex) {
                        break
                    } else {
                        byteIndex--
                    }
                }
            }
        }
        return result.toString()
    }
}
