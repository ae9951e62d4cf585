/*
 * Converts a bitrate to kbps by dividing by 1000.
 */
package app.bitrate

class BitrateUtils {

    companion object {
        /**
         * Integer division truncates, so 1999 gives 1.
         */
        fun toKbps(bitrate: Int): Int = bitrate / 1000
    }
}
