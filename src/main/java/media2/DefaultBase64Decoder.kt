package media2

import android.util.Base64

/**
 * [Base64Decoder] implementation backed by the Android framework.
 */
class DefaultBase64Decoder : Base64Decoder {
    /**
     * Android's decoder throws IllegalArgumentException on bad padding, as the interface declares.
     */
    override fun decode2(str: String, flags: Int): ByteArray {
        return Base64.decode(str, flags)
    }
}
