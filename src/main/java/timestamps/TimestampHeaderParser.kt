package timestamps

import java.time.Instant
import okhttp3.Headers

class TimestampHeaderParser {

    private val timestampPattern = Regex("timestamp=\"(\\d+)\"")

    /**
     * Reads the timestamp from the given header.
     *
     * @return The parsed timestamp, or null if the header is missing, holds no timestamp or is not supported.
     */
    fun parseTimestamp(timestampHeader: String, headers: Headers): Long? {
        // Header lookup in OkHttp Headers ignores case, but the name comparisons below are
        // case-sensitive.
        val headerValue = headers[timestampHeader] ?: return null
        return when {
            // Takes the digits in timestamp="...", so timestamp="1700000000" yields 1700000000.
            // Too many digits for a Long throws NumberFormatException.
            timestampHeader == "x-sky-signature" -> {
                timestampPattern.find(headerValue)?.groups?.get(1)?.value
                    ?.takeIf { it.isNotBlank() }?.toLong()
            }
            timestampHeader == "X-SkyInt-isotimestamp" -> {
                // Expects ISO-8601 UTC such as 2024-01-01T00:00:00Z; other formats throw
                // DateTimeParseException instead of returning null.
                val instant = Instant.parse(headerValue)
                return instant.epochSecond
            }
            else -> null
        }
    }
}
