/*
 * This is the success body of the token calls: the user token plus two optional instants.
 * JavaInstantStringSerializer reads the instants from strings, and either one may be null.
 */
package ovp.auth.tokens

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant
import kotlinx.serialization.Serializable
import serialization2.JavaInstantStringSerializer

@Instrumented
@Serializable
internal data class OvpTokenDto(
    val userToken: String,
    @Serializable(with = JavaInstantStringSerializer::class)
    val tokenExpiryTime: Instant?,
    @Serializable(with = JavaInstantStringSerializer::class)
    val recommendedTokenReacquireTime: Instant?,
)
