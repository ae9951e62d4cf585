package com.dortano.backend.endpointconfiguration

import kotlin.time.Duration

/**
 * Gets the delay until the next request attempt. Returns `null` when there is no further attempt or no backoffs are
 * configured.
 *
 * @param attempt A value from the [1, [maxAttempts]] interval.
 *
 * @throws IllegalStateException When [attempt] is larger than [maxAttempts].
 */
internal fun EndpointConfiguration.RequestAttempts.nextDelay(
    attempt: Int
): Duration? {
    // Attempts above maxAttempts throw; values below 1 are not checked here.
    checkAttempt(attempt)

    return when {
        // The last attempt has no successor, so no delay follows it.
        attempt >= maxAttempts() -> null
        // Backoff lists shorter than attempts reuse their last value, e.g. [100,200] with attempt
        // 3 gives 200ms; an empty list gives null.
        backoffs != null -> backoffs.getOrNull((attempt - 1).coerceAtMost(backoffs.lastIndex))
        else -> null
    }
}

private fun EndpointConfiguration.RequestAttempts.checkAttempt(attempt: Int) {
    // Guards index bounds for delayFor and nextDelay.
    check(attempt <= maxAttempts()) { "Attempt ($attempt) larger than maxAttempts (${maxAttempts()})" }
}

/**
 * Gets the maximum number of attempts. ([RequestAttempts.timeouts] defines this number)
 */
internal fun EndpointConfiguration.RequestAttempts.maxAttempts() = timeouts.size

/**
 * Gets the maximum delay for [attempt].
 *
 * @param attempt A value from the [1, [maxAttempts]] interval.
 *
 * @throws IllegalStateException When [attempt] is larger than [maxAttempts].
 */
internal fun EndpointConfiguration.RequestAttempts.delayFor(
    attempt: Int
): Duration {
    checkAttempt(attempt)

    // Attempt 1 maps to timeouts[0].
    return timeouts[attempt - 1]
}
