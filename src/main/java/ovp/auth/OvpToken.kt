/*
 * Holds an OVP token string with its expiry and suggested reacquire instants.
 */
package ovp.auth

import java.time.Instant

public data class OvpToken(
        val token: String,
        val tokenExpiryTime: Instant,
        val recommendedTokenReacquireTime: Instant,
)
