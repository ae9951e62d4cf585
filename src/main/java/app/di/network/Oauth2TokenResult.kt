/*
 * Holds a token response: JSON keys access_token, refresh_token, token_type and expires_in map to
 * the Kotlin property names, and expires_in is decoded by JavaDurationSecondsSerializer into a
 * java.time.Duration.
 */
package app.di.network

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaDurationSecondsSerializer

@Serializable
@SerialName("com.dortano.backend.oauth2.token.Oauth2TokenResult")
@Instrumented
data class Oauth2TokenResult(
    @SerialName("access_token") val jwtToken: String,
    @SerialName("refresh_token") val jwtRefreshToken: String,
    @SerialName("token_type") val tokenType: String,
    @SerialName("expires_in") @Serializable(with = JavaDurationSecondsSerializer::class) val jwtTokenTtl: Duration,
)
