package ovp.auth.tokens

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * A request for a ovp token
 */
@Instrumented
sealed interface OvpTokenRequest {
    /**
     * Used by both create endpoints. It carries device, which Patch omits.
     */
    @Serializable
    data class Post(val auth: String, val device: String) : OvpTokenRequest

    @Serializable
    data class Patch(val auth: String) : OvpTokenRequest
}
