/*
 * Turns Base64 text into a fixed-size bit sequence and reads it back as fields, most significant
 * bit first. valueOfBase64 stores the first decoded byte's top bit at the highest BitSet index, so
 * index size-1 is the stream's first bit. Each Parser keeps its own cursor, which starts at size-1
 * and moves down one index per bit read or skipped, so successive calls consume the stream from
 * front to back.
 */
package com.sky.core.player.sdk.scte35.internal

import java.nio.charset.CharacterCodingException
import java.util.BitSet

internal class BitField(private val container: BitSet, val size: Int) {

    companion object {
        @Throws(CharacterCodingException::class)
        fun valueOfBase64(base64: String, decoder: Base64Decoder): BitField {
            val bytes = decoder.decode(base64)
            // Each char from the decoder stands for one byte, so 3 chars give 24 bits.
            val bitCount = bytes.length * 8
            val bitSet = BitSet(bitCount)
            var counter = bitCount - 1
            for (item in bytes) {
                val c = item.toInt() and 0xFF
                appendByte(bitSet, counter, c)
                counter -= 8
            }
            return BitField(bitSet, bitCount)
        }

        private fun appendByte(bitSet: BitSet, start: Int, byteData: Int) {
            var counter = 7
            var runner = start

            while (counter >= 0) {
                // Tests one bit of the byte, high bit first; for 0xA0 only counters 7 and 5 match,
                // setting indices start and start-2.
                val bitToSet = 1 shl counter and byteData

                if (bitToSet != 0) {
                    bitSet.set(runner)
                }

                counter--
                runner--
            }
        }
    }

    class Parser internal constructor(private val bitField: BitField) {
        private var index: Int = bitField.size - 1

        fun nextBoolean(): Boolean {
            val current = index
            index--
            return bitField.bitAt(current)
        }

        /**
         * toByte keeps the low 8 bits, so eight 1 bits read as -1.
         */
        fun nextByte(bitsToGet: Int = 8): Byte {
            return nextValue(bitsToGet).toByte()
        }

        fun nextInt(bitsToGet: Int): Int {
            return nextValue(bitsToGet).toInt()
        }

        fun nextLong(bitsToGet: Int): Long {
            return nextValue(bitsToGet)
        }

        fun skipBits(bitsToSkip: Int) {
            index -= bitsToSkip
        }

        private inline fun readBits(bitsToGet: Int, block: (index: Int, value: Boolean) -> Unit) {
            var i = bitsToGet
            while (i >= 1) {
                val current = index

                // --i gives the block the bit's weight, from bitsToGet-1 down to 0: reading 1,0,1
                // with bitsToGet 3 gives 4+1 = 5.
                block(--i, bitField.bitAt(current))
                index--
            }
        }

        private fun nextValue(bitsToGet: Int): Long {
            var value = 0L
            readBits(bitsToGet) { currentIndex, bit ->
                if (bit) {
                    value = value or (1L shl currentIndex)
                }
            }
            return value
        }
    }

    override fun toString(): String {
        val buffer = StringBuilder(size)
        for (i in size - 1 downTo 0) {
            buffer.append(if (container[i]) '1' else '0')
        }

        return buffer.toString()
    }

    fun bitAt(index: Int): Boolean {
        // Negative indices, reached when a Parser reads past the last bit, are left to BitSet,
        // which throws IndexOutOfBoundsException.
        if (index >= size) throw IndexOutOfBoundsException("Index is bigger than size")
        return container[index]
    }

    fun parser(): Parser {
        return Parser(this)
    }
}
