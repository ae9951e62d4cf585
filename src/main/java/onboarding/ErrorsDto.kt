/*
 * Serializable error payload that pairs a code string with a message, under a fixed qualified
 * serial name.
 */
package onboarding

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.useronboarding.dto.ErrorsDto")
@Instrumented
data class ErrorsDto(
    val code: String,
    val message: String
)
