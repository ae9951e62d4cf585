package com.dortano.backend.retryafter

import annotations.RetryAfterMarker
import appconfig.AppConfig
import configprovider.AppConfigCloaked
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toJavaDuration
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.time.delay
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

/**
 * Retries requests marked with [RetryAfterMarker] that get a 429 response,
 * waiting as long as the Retry-After header asks (at least [defaultDelay]),
 * as long as the retry still falls within the request's X-Retry-Deadline.
 */
class RetryAfterInterceptor(
    private val clock: Clock,
    private val configs: AppConfigCloaked
) : Interceptor {

    // Minimum delay between retries, also used as the deadline when X-Retry-Deadline is missing
    private val defaultDelay = Duration.ofSeconds(17L)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val tag = request.tag(Invocation::class.java)
        // Process only with specific annotation
        tag?.method()?.getAnnotation(RetryAfterMarker::class.java)
            ?: return chain.proceed(request)

        // runBlocking holds the OkHttp thread through every retry delay, so one call may block for
        // several times the delay.
        return runBlocking {
            retryAfter(
                chain,
                chain.proceed(request),
                config = configs.get().network().retryAfter().retryConfig()
            )
        }
    }

    private suspend fun retryAfter(
        chain: Interceptor.Chain,
        response: Response,
        attempt: Int = 0,
        instant: Instant? = null,
        config: AppConfig.Network.RetryConfig
    ): Response {
        // Retry only 429 responses while attempts remain
        if (response.code != 429 || attempt >= config.maxRetries()) {
            return response
        }

        // The deadline counts from the first 429 seen, which later attempts pass on as instant,
        // not from when the request was first sent.
        val now = Instant.now(clock)
        val apiInstant = instant ?: Instant.now(clock)

        val xRetryDeadlineDelayDuration = chain.request().parseRetryDeadline() ?: defaultDelay
        val retryAfterDuration = response.parseRetryAfter(now) ?: return response
        // A past HTTP date gives a negative duration, which is raised to defaultDelay here.
        val delayDuration = retryAfterDuration.coerceAtLeast(defaultDelay)

        // Example: with X-Retry-Deadline 30 and Retry-After 5, the delay is 17s and the retry at
        // +17 is before +30, so it goes ahead. The next retry at +34 is not, so that response is
        // returned.
        val yRetryDeadline = apiInstant.plus(xRetryDeadlineDelayDuration)
        val zRetryDeadline = now.plus(delayDuration)

        return when {
            // Z < Y <-- Requested retry is before our deadline so retry is valid
            zRetryDeadline < yRetryDeadline -> {
                delay(delayDuration)
                // The previous response is closed only after the wait, just before the next
                // proceed. The earlier return paths hand it back open.
                response.close()
                retryAfter(
                    chain = chain,
                    response = chain.proceed(chain.request()),
                    attempt = attempt + 1,
                    instant = apiInstant,
                    config = config
                )
            }
            // Z >= Y <-- Requested retry is not before our deadline so no point on retrying
            else -> response
        }
    }

    private fun Response.parseRetryAfter(instant: Instant): Duration? {
        val retryAfter = header("Retry-After") ?: return null

        // A plain number means seconds. Anything else is tried as a date, and if neither parses,
        // no retry happens.
        return retryAfter.toLongOrNull()?.let {
            it.toDuration(DurationUnit.SECONDS).toJavaDuration()
        } ?: retryAfter.let {
            // Otherwise the header may hold an HTTP date (RFC 1123)
            try {
                ZonedDateTime.parse(
                    it,
                    DateTimeFormatter.RFC_1123_DATE_TIME
                ).toInstant()
            } catch (e: DateTimeParseException) {
                null
            }
        }?.let {
            Duration.between(instant, it)
        }
    }

    // X-Retry-Deadline: 10
    // In seconds, after how much we cancel retries
    private fun Request.parseRetryDeadline(): Duration? {
        val str = header("X-Retry-Deadline") ?: return null
        val l = str.toLongOrNull() ?: return null
        return l.toDuration(DurationUnit.SECONDS).toJavaDuration()
    }
}
