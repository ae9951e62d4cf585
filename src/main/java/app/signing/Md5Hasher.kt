package app.signing

import java.security.MessageDigest

/**
 * A MD5 Hasher.
 */
object Md5Hasher {

    /**
     * Computes the md5 of a string.
     *
     * @param data
     *     the string to hash.
     * @return
     *     a hex formatted md5 hash.
     */
    fun md5Hex(data: String): String {
        val md: MessageDigest = MessageDigest.getInstance("MD5")
        md.update(data.toByteArray(Charsets.UTF_8))

        val byteData: ByteArray = md.digest()
        val sb = StringBuilder()
        for (element in byteData) {
            // Masking with 0xff turns a negative byte into 0..255; for example -1 becomes "ff",
            // not "ffffffff".
            var hex = Integer.toHexString(element.toInt() and 0xff)
            // Pads single digits so every byte gives two characters; for example 0x0a becomes
            // "0a", and the result is always 32 characters.
            while (hex.length < 2) {
                hex = "0$hex"
            }
            sb.append(hex)
        }
        return sb.toString()
    }
}
