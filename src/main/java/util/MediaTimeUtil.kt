package util

import java.io.Closeable
import java.io.IOException
import java.util.Locale

/**
 * Time-unit conversions and small helpers for media code. Times equal to [TIME_UNSET] or
 * [TIME_END_OF_SOURCE] are markers, not durations, and pass through the conversions unchanged.
 */
object MediaTimeUtil {
    /** Marks an unknown or unset time (matches the media player's C.TIME_UNSET). */
    const val TIME_UNSET: Long = Long.MIN_VALUE + 1

    /** Marks the end of a source (matches the media player's C.TIME_END_OF_SOURCE). */
    const val TIME_END_OF_SOURCE: Long = Long.MIN_VALUE

    @JvmStatic
    fun usToMs(timeUs: Long): Long =
        if (timeUs == TIME_UNSET || timeUs == TIME_END_OF_SOURCE) timeUs else timeUs / 1000

    @JvmStatic
    fun msToUs(timeMs: Long): Long =
        if (timeMs == TIME_UNSET || timeMs == TIME_END_OF_SOURCE) timeMs else timeMs * 1000

    /** Closes [closeable] if not null; an [IOException] raised while closing is swallowed. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (_: IOException) {
            // Nothing useful can be done about a failed close.
        }
    }

    /** The locale used to display text to the user. */
    @JvmStatic
    fun getDefaultLocale(): Locale = Locale.getDefault(Locale.Category.DISPLAY)
}
