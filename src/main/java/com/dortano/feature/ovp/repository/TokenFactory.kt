package com.dortano.feature.ovp.repository

import ovp.auth.OvpToken
import com.dortano.feature.ovp.datasource.file.OvpTokenEntity
import com.dortano.feature.ovp.datasource.file.RecommendedTokenReacquire
import com.dortano.feature.ovp.datasource.file.TokenExpiry
import java.time.Clock
import java.time.Duration
import java.time.Instant

private val DEFAULT_DURATION: Duration = Duration.ofHours(4)

/**
 * Creates a new [OvpTokenEntity] using a raw token.
 *
 * Each expiry duration is resolved in this order:
 * 1. The time from now until the given override.
 * 2. The duration stored in [previous].
 * 3. [DEFAULT_DURATION].
 *
 * Each expiry time is the given override, else the time stored in [previous],
 * else now plus the resolved duration.
 */
fun createTokenBundle(
    token: String,
    tokenExpiryOverride: Instant?,
    recommendedOverride: Instant?,
    previous: OvpTokenEntity?,
    clock: Clock,
): OvpTokenEntity {
    // Read once so both durations and the fallback instants share one reference time.
    val now = Instant.now(clock)

    // Resolve duration
    val duration1 = resolveDuration(tokenExpiryOverride, now, previous?.tokenExpiry?.expiryDuration)
    // Resolved independently of the token expiry, so the reacquire time is not kept before it.
    val duration2 = resolveDuration(recommendedOverride, now, previous?.recommendedTokenReacquire?.reacquireDuration)

    // Resolve instant
    val instant1 = resolveInstant(now = now, given = tokenExpiryOverride, stored = previous?.tokenExpiry?.expiryTime, duration = duration1)
    val tokenExpiry = TokenExpiry(expiryDuration = duration1, expiryTime = instant1)
    val instant2 = resolveInstant(now = now, given = recommendedOverride, stored = previous?.recommendedTokenReacquire?.reacquireTime, duration = duration2)
    val recommended = RecommendedTokenReacquire(duration2, instant2)

    return OvpTokenEntity(userToken = token, tokenExpiry = tokenExpiry, recommendedTokenReacquire = recommended)
}

fun OvpTokenEntity.toOvpToken(): OvpToken {
    return OvpToken(
        token = userToken,
        tokenExpiryTime = tokenExpiry.expiryTime,
        recommendedTokenReacquireTime = recommendedTokenReacquire.reacquireTime,
    )
}

private fun resolveDuration(
    expiry: Instant?,
    now: Instant,
    fallback: Duration?,
): Duration = when {
    // Negative when the override is already past; an override one hour ago gives minus one hour.
    expiry != null -> Duration.between(now, expiry)
    fallback != null -> fallback
    else -> DEFAULT_DURATION
}

/**
 * A stored time is reused as is, not moved forward from now; with no override and no previous,
 * expiry is now plus 4 hours.
 */
private fun resolveInstant(
    now: Instant,
    given: Instant?,
    stored: Instant?,
    duration: Duration,
): Instant = given ?: stored ?: (now.plus(duration))
