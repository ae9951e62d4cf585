/*
 * Deserializes a token response, mapping the snake_case JSON keys onto camelCase properties; every
 * field is nullable.
 */
package talrabex

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
data class TalraBexAuthResponse(
    @SerialName("access_token")
    val accessToken: String?,
    @SerialName("token_type")
    val tokenType: String?,
    @SerialName("expires_in")
    val expiresIn: Int?,
)
