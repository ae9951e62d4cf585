package ovp.auth.tokens

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * A request for a ovp token.
 * Sealed, so every request is either a Post or a Patch and a when over it needs no else branch.
 */
@Instrumented
sealed interface OvpTokenRequest {
    /**
     * Used by both create endpoints. It carries device, which Patch omits.
     */
    @Serializable
    @Instrumented
    data class Post(
        val auth: Auth,
        val device: Device,
    ) : OvpTokenRequest {
        @Serializable
        @Instrumented
        data class Auth(
            val authScheme: String,
            val authToken: String,
            val provider: String,
            val providerTerritory: String,
            val proposition: String,
            val personaId: String?,
        )

        @Serializable
        @Instrumented
        data class Device(
            val type: String,
            val platform: String,
            val id: String,
            val drmDeviceId: String,
        )
    }

    /**
     * Patch carries only a persona id, and unlike Post it cannot be null, so a Patch request
     * always names the persona to switch to.
     */
    @Serializable
    @Instrumented
    data class Patch(
        val auth: Auth,
    ) : OvpTokenRequest {
        @Serializable
        @Instrumented
        data class Auth(
            val personaId: String,
        )
    }
}
