/*
 * Runs each OkHttp call through a retry loop that resends the request with connect, read and write
 * timeouts taken from a list of durations, then reports the outcome to CdnRequestTracking.
 * intercept delegates to proceedWithRetries. It passes a returned response to onResponse. On an
 * IOException it calls onNoResponse and rethrows.
 */
package app.config5

import com.dortano.backend.telemetry.CdnRequestTracking
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlin.time.Duration
import logging.Log2
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class CdnRetryInterceptor @JvmOverloads constructor(
    private val cdnRequestTracking: CdnRequestTracking,
    private val timeouts: List<Duration> = ConfigTimeouts.timeouts,
) : Interceptor {

    /**
     * Any HTTP status counts as a response. Tracking sees only the final outcome; failed attempts
     * are only logged.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val response = proceedWithRetries(chain)
            cdnRequestTracking.onResponse(chain.request().url, response)
            return response
        } catch (e: IOException) {
            cdnRequestTracking.onNoResponse(chain.request().url)
            throw e
        }
    }

    // Tries the request once per configured timeout; rethrows the last failure if every attempt fails.
    private fun proceedWithRetries(chain: Interceptor.Chain): Response {
        val request = chain.request()

        var exception: IOException? = null
        for (count in 1..timeouts.size) {
            // count is one-based, so the list index is count - 1. With the default list, attempt 1
            // uses 8000 ms and attempt 2 uses 10000 ms for all three timeouts.
            val currentTimeout = timeouts[count - 1].inWholeMilliseconds.toInt()

            try {
                // Other IOException types from proceed are not caught here, so they leave the loop
                // at once with no further attempt.
                return chain
                    .withConnectTimeout(currentTimeout, MILLISECONDS)
                    .withReadTimeout(currentTimeout, MILLISECONDS)
                    .withWriteTimeout(currentTimeout, MILLISECONDS)
                    .proceed(request)
            } catch (exceptionOfAttempt: InterruptedIOException) {
                exception = exceptionOfAttempt
                logTimeout(exceptionOfAttempt, count, timeouts.size, request.url)
            } catch (exceptionOfAttempt: UnknownHostException) {
                exception = exceptionOfAttempt
                logTimeout(exceptionOfAttempt, count, timeouts.size, request.url)
            } catch (exceptionOfAttempt: SocketException) {
                exception = exceptionOfAttempt
                logTimeout(exceptionOfAttempt, count, timeouts.size, request.url)
            }
        }
        // Each catch overwrites the earlier failure, so this is the last attempt's exception.
        throw exception!!
    }

    private fun logTimeout(
        throwable: Throwable,
        attemptCount: Int,
        maxAttempts: Int,
        url: HttpUrl,
    ) {
        Log2.verbose(throwable, CdnRetryInterceptor::class.simpleName) {
            "Config request $attemptCount/$maxAttempts timed out: $url"
        }
    }
}
