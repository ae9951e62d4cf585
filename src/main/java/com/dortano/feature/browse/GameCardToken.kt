/*
 * Holds a JWT string together with its time to live and the instant it was last updated, so expiry
 * is the update time plus the TTL.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Duration
import java.time.Instant

@Instrumented
data class GameCardToken(
    val jwtToken: String,
    val jwtTokenTtl: Duration,
    val jwtTokenUpdatedAt: Instant,
)
