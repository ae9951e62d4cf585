package com.sky.core.player.sdk.addon.scte35Parser

/**
 * An arbitrarily sized series of bits.
 *
 */
public class BitField {

    /**
     * The binary value (ie. 0 and 1 chars) representing this field.
     */
    private var value: String

    /**
     * The number of bits in this field.
     */
    private var numBits: Int

    /**
     * Create a new BitField from a long value.
     * @param value The long value.
     * @param numBits The number of bits to capture. Must be greater than 0.
     * @throws IllegalArgumentException If [numBits] is 0 or negative or is greater than [MAX_BITS].
     */
    public constructor(value: Long, numBits: Int) {
        // Past 64 bits the ushr shift count would wrap, which is why the size is capped at
        // MAX_BITS.
        require(!(numBits <= 0 || numBits > MAX_BITS)) { "Number of bits must be greater than 0." }
        val sb = StringBuilder(numBits)
        // Writes the most significant bit first, e.g. value 5 with 4 bits gives "0101".
        for ( i in numBits-1 downTo 0) {
            sb.append((value ushr i) and LSB_BITMASK)
        }
        this.value = sb.toString()
        this.numBits = numBits
    }

    /**
     * Create a new BitField from a String of 1s and 0s.
     * @param binaryString The string containing the bits. e.g "0110101".
     */
    public constructor(binaryString: String) {
        // The string is not checked for 0s and 1s. Any other character reads as a clear bit.
        this.value = binaryString
        this.numBits = binaryString.length
    }

    /**
     * Returns whether the bit at the given position is set.
     * @param index the position of the bit to test.
     * @return `true` if the bit is set, `false` otherwise.
     * @throws IndexOutOfBoundsException If [index] is less than 0 or not less than [size].
     */
    public fun bitAt(index: Int): Boolean {
        if ( index < 0 || index >= this.numBits)
            throw IndexOutOfBoundsException()
        // Index 0 is the least significant bit, which is the last character of the string.
        return this.value[this.numBits - index - 1] == '1'
    }

    public fun bitsAt(start: Int, end: Int): BitField {
        if (start < 0 || start > this.numBits) throw IndexOutOfBoundsException()
        if (end < 0 || end > this.numBits) throw IndexOutOfBoundsException()
        // Both indices count from the least significant bit; end is exclusive and must exceed
        // start. For "10110", bitsAt(1, 4) gives "011".
        require(!(end <= start)) { "End index must be after start index." }
        return BitField(binaryString = this.value.substring(startIndex = this.numBits - end, endIndex = this.numBits - start))
    }

    /**
     * Clear the bit at the specified position index. Not yet implemented.
     * @param index The 0-index based position of the bit to clear.
     */
    public fun clearBit(index: Int) {
        TODO("This method has not yet been implemented.")
    }

    public fun value(): String {
        return value
    }
    /**
     * Bits beyond 64 are ignored. With exactly 64 bits a leading 1 sets the sign bit.
     */
    public fun longValue(): Long {
        val s: CharSequence = this.value
        val l = StringBuilder(s).reverse().toString()
        var value: Long = 0
        l.forEachIndexed { i: Int, c: Char ->
            if ( c == '1' && i <= 63 ) {
                value = value or (1L shl i)
            }
        }
        return value
    }

    /**
     * Returns a Parser for this class to help serve this class as a util for bitwise fields.
     */
    public fun parser(): Parser {
        return Parser(this)
    }

    /**
     * Set the bit at the specified position index. Not yet implemented.
     * @param index The 0-index based position of the bit to set.
     */
    public fun setBit(index: Int) {
        TODO("This method has not yet been implemented.")
    }

    /**
     * Set the bits at the specified position indices. Not yet implemented.
     * @param indices The positions of the bits to set.
     */
    public fun setBits(vararg indices: Int) {
        TODO("This method has not yet been implemented.")
    }

    /**
     * @return The size of the field, ie. the number of bits it represents.
     */
    public fun size(): Int {
        return this.numBits
    }

    /**
     * Not yet implemented; always throws [UnsupportedOperationException].
     */
    public fun toBase64String(): String {
        throw UnsupportedOperationException("This method has not yet been implemented.")
    }

    /**
     * Not yet implemented; always throws [UnsupportedOperationException].
     */
    public fun toHexString(): String {
        throw UnsupportedOperationException("This method has not yet been implemented.")
    }

    override fun toString(): String {
        return this.value
    }

    public companion object {

        /**
         * The maximum number of bits allowed in a field. This is equal to the number of bits in a long value.
         */
        public const val MAX_BITS: Int = 64

        /**
         * Bit mask for capturing the least significant bit (LSB).
         */
        private const val LSB_BITMASK: Long = 1L

        /**
         * Map of hexidecimal chars to binary string values.
         */
        private val HEX_CHARS_MAP: Map<Char, String> = mapOf(
            '0' to "0000", '1' to "0001", '2' to "0010", '3' to "0011", '4' to "0100",
            '5' to "0101", '6' to "0110", '7' to "0111", '8' to "1000", '9' to "1001",
            'A' to "1010", 'B' to "1011", 'C' to "1100", 'D' to "1101", 'E' to "1110",
            'F' to "1111"
        )

        /**
         * Convert the given hexidecimal string into a string of bits (as chars).
         * @param hex The hex string to convert.
         * @return The output string of bits.
         */
        public fun hexToBin(hex: String): String {
            val sb = StringBuilder()
            for (i in 0 until hex.length) {
                // Digits of either case are mapped. Any other character appends "null" to the
                // result.
                sb.append(HEX_CHARS_MAP[hex[i].uppercaseChar()])
            }
            return sb.toString()
        }

        /**
         * Returns a new BitField created from a binary string of bits, where each char is a '0' or '1'.
         * @param binary The string of bits.
         * @return A BitField containing the bits from the given string.
         */
        public fun valueOfBinary(binary: String): BitField {
            return BitField(binary)
        }

        /**
         * Creates a new BitField instance from a hexidecimal string.
         * @param hexidecimal The hex string.
         * @return A new BitField instance whose value is equivalent to the hex string.
         */
        public fun valueOfHexidecimal(hexidecimal: String): BitField {
            return valueOfBinary(hexToBin(hexidecimal))
        }

        /**
         * Creates a new BitField instance from a base 64 string.
         * @param base64 The base 64 string.
         * @param decoder The decoder used to decode the base 64 string.
         * @return A new BitField instance whose value is equivalent to the base 64 string.
         */
        public fun valueOfBase64(base64: String, decoder: Base64Decoder): BitField {
            val s = StringBuilder()
            val src = decoder.decode(base64)
            for (i in src.indices) {
                val byteValue = src[i].code and 0xff
                // padStart pads with spaces rather than '0', e.g. 5 becomes "     101". Those
                // spaces read as clear bits, so the values stay correct.
                s.append(byteValue.toString(radix = 2).padStart(length = 8))
            }
            return valueOfBinary(binary = s.toString())
        }
    }

    /**
     * Enables more complex processing of BitField instances.
     */
    public inner class Parser(bitField: BitField) {

        /**
         * The BitField we're parsing.
         */
        private val bitField: BitField

        /**
         * The index of the current position in the bitfield.
         */
        private var index: Int = 0

        /**
         * Consume the given [bitsToGet], returning a BitField for those bits.
         * @throws IndexOutOfBoundsException If the number of bits specified brings the index position < 0.
         * @param bitsToGet The number of bits to consume.
         * @return A BitField containing the given [bitsToGet].
         */
        public fun nextBits(bitsToGet: Int): BitField {
            // Reads from the most significant end down. The cursor starts at the field size and
            // counts down to 0.
            val currPos = this.index
            val nextPos = currPos - bitsToGet
            // Asking for more bits than remain gives a negative start and throws, and the cursor
            // is left unchanged.
            val field = this.bitField.bitsAt(start = nextPos, end = currPos)
            this.skipBits(bitsToSkip = bitsToGet)
            return field
        }

        /**
         * Consume the next bit.
         * @return The next bit.
         */
        public fun nextBoolean(): Boolean {
            // The cursor moves before the read, so running past the end leaves it below zero and
            // then throws.
            this.index--
            return this.bitField.bitAt(index = this.index)
        }

        /**
         * Consume the next byte.
         * @return The next byte.
         */
        public fun nextByte(): Byte {
            val b = this.nextBits(bitsToGet = 8)
            var output = 0
            // Only the low 8 bits are used, so "10000000" becomes -128 as a Byte.
            b.value().reversed().forEachIndexed { i, c ->
                if (c == '1') {
                    output = output or (1 shl i)
                }
            }
            return output.toByte()
        }

        /**
         * Consume the given number of bits and return their value as an int.
         * @param bitsToGet The number of bits to consume and use to derive the integer value.
         */
        public fun nextInt(bitsToGet: Int): Int {
            // Beyond 32 bits the shift wraps, so callers should ask for at most 32. Bit 31 makes
            // the result negative.
            val bitValue = this.nextBits(bitsToGet = bitsToGet).value().reversed()
            var output: Int = 0
            bitValue.forEachIndexed { i, c ->
                if (c == '1') {
                    output = output or (1 shl i)
                }
            }
            return output
        }

        /**
         * Consume the given number of bits and return their value as a long.
         * @param bitsToGet The number of bits to consume and use to derive the long value.
         */
        public fun nextLong(bitsToGet: Int): Long {
            // With more than 64 bits the shift wraps and corrupts the value.
            val bitValue = this.nextBits(bitsToGet = bitsToGet).value().reversed()
            var output: Long = 0
            bitValue.forEachIndexed { i, c ->
                if (c == '1') {
                    output = output or (1L shl i)
                }
            }
            return output
        }

        /**
         * The number of bits left in the parser.
         * @return The number of bits left in the parser.
         */
        public fun numBitsRemaining(): Int {
            // The cursor counts down from the size, so it always equals the number of unread bits.
            return this.index
        }

        /**
         * Consume and return the rest of the bits as a new BitField.
         * @return A BitField of the remaining bits.
         */
        public fun remainingBits(): BitField {
            // On an exhausted parser this throws, because bitsAt rejects an empty range.
            return nextBits(bitsToGet = this.numBitsRemaining())
        }

        /**
         * Skip the given number of bits.
         * @param bitsToSkip The number of bits to skip.
         */
        public fun skipBits(bitsToSkip: Int) {
            // Not bounds-checked; overshooting only fails on the next read.
            this.index -= bitsToSkip
        }

        init {
            this.bitField = bitField
            // Starting at the full length puts the first read on the most significant bit.
            this.index = bitField.toString().length
        }
    }
}
