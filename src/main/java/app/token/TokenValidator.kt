/*
 * Checks whether OVP tokens are still usable, using the time read from the injected Clock.
 */
package app.token

import com.dortano.core.common.extensions.isNotNullOrBlank
import java.time.Clock
import java.time.Instant
import ovp.auth.OvpToken

public class TokenValidator(private val clock: Clock) {

    private fun isExpired(ovpToken: OvpToken?, instant: Instant): Boolean =
        ovpToken != null && (
            instant.isAfter(ovpToken.tokenExpiryTime) ||
                instant.isAfter(ovpToken.recommendedTokenReacquireTime)
            )

    /**
     * A token is valid only when it is non-null, its token string is present and not blank, and
     * now is after neither its expiry time nor its recommended reacquire time.
     */
    public fun isValid(ovpToken: OvpToken?): Boolean =
        !(ovpToken == null || ovpToken.token?.isNotNullOrBlank() != true || isExpired(ovpToken, Instant.now(clock)))
}
