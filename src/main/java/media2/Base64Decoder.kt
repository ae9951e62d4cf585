package media2

/**
 * Decodes Base64 data.
 */
interface Base64Decoder {
    /**
     * Decode the given Base64 encoded input string into a byte array.
     *
     * @param str Base64 encoded input
     * @param flags flags passed to the decoder
     * @return Decoded bytes
     */
    @Throws(IllegalArgumentException::class)
    fun decode2(str: String, flags: Int): ByteArray
}
