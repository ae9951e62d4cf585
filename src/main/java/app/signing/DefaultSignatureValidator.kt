/*
 * Accepts a response only when two conditions hold. First, its x-sky-signature header must carry a
 * timestamp and a signature that match one recomputed by SignatureProvider for the same response,
 * body, timestamp and API version. Second, that timestamp must fall inside a window around the
 * current clock time. parseSignatureHeader splits both the received header and the recomputed one
 * into key=value pairs.
 */
package app.signing

import com.dortano.core.common.extensions.isNotNullOrEmpty
import java.time.Clock
import java.time.Duration
import java.time.Instant
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toJavaDuration
import okhttp3.Response

class DefaultSignatureValidator(
    private val signatureProvider: SignatureProvider,
    private val clock: Clock
) : SignatureValidator {

    override fun isValid(response: Response, responseBody: String, apiVersion: String?): Boolean {
        val signatureHeader = response.headers["x-sky-signature"]
        if (signatureHeader.isNotNullOrEmpty()) {
            val headerParameters = parseSignatureHeader(signatureHeader)

            val timestampEpoch = headerParameters["timestamp"]
            val signature = headerParameters["signature"]
            if (timestampEpoch.isNotNullOrEmpty() && signature.isNotNullOrEmpty()) {
                // Reusing the received epoch second is what lets the recomputed signature match. A
                // non-numeric timestamp throws NumberFormatException.
                val signatureTimestamp = Instant.ofEpochSecond(timestampEpoch.toLong())

                val calculatedSignature = parseSignatureHeader(
                    signatureProvider.signResponse(
                        response = response,
                        responseBody = responseBody,
                        now = signatureTimestamp,
                        apiVersion = apiVersion
                    )
                )["signature"].toString()

                if (signature == calculatedSignature) {
                    // A missing Access-Control-Max-Age gives zero, which leaves only the
                    // ten-minute grace period as the look-back.
                    val corsMaxAge = response.headers["Access-Control-Max-Age"]?.toLong() ?: 0L
                    val cacheDuration = corsMaxAge.seconds.toJavaDuration()

                    return isWithinWindow(
                        signatureTimestamp,
                        cacheDuration,
                        Instant.now(clock),
                        10L.toDuration(DurationUnit.MINUTES).toJavaDuration()
                    )
                }
            }
        }
        return false
    }

    private fun parseSignatureHeader(
        signatureHeader: String
    ): Map<String, String> {
        // Strips X-SkyOTT and all double quotes, splits on commas, then splits each part at its
        // first equals sign. Parts with nothing before an equals sign are dropped, and a repeated
        // key keeps its last value. For example, a="1",b="x=y" gives a to 1 and b to x=y.
        val tokens = HashMap<String, String>()

        var parsedSignatureHeader = signatureHeader.replace("X-SkyOTT", "")
        parsedSignatureHeader = Regex("\"").replace(parsedSignatureHeader, "")

        val headers = Regex(",").split(parsedSignatureHeader)

        // Trailing empty items are ignored.
        headers.dropLastWhile { it.isEmpty() }.toTypedArray().forEach { header ->
            val tokenIndex = header.indexOf("=")
            if (tokenIndex > 0) {
                val key = header.substring(0, tokenIndex)
                val value = header.substring(tokenIndex + 1)

                tokens[key] = value
            }
        }
        return tokens
    }

    private fun isWithinWindow(
        timestamp: Instant,
        duration: Duration,
        now: Instant,
        gracePeriod: Duration
    ): Boolean {
        // Both bounds are exclusive. With a max-age of 3600 seconds and ten minutes of grace, a
        // timestamp passes if it lies within the past hour or up to ten minutes ahead.
        val oldestResponseTime = now.minus(if (duration > gracePeriod) duration else gracePeriod)
        val furthestResponseTime = now.plus(gracePeriod)
        return oldestResponseTime < timestamp && timestamp < furthestResponseTime
    }

    companion object
}
