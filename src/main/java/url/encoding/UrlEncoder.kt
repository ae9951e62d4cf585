package url.encoding

/**
 * Percent-encodes a single byte as '%' followed by two uppercase hex digits, e.g. %E2.
 */
fun Byte.percentEncodeByte(): String {
    val hex = toInt()
        .and(0xFF) // ensure 0..255
        .toString(16)
        .uppercase()
    return buildString {
        append('%')
        // Values below 16 give one hex digit, so a zero is added to keep two digits, e.g. 10
        // becomes %0A.
        if (hex.length == 1) append('0')
        append(hex)
    }
}
