/*
 * Serializable holder of a list of uuid strings, registered under a fixed qualified serial name.
 */
package onboarding

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.useronboarding.dto.ChoicesDto")
@Instrumented
data class ChoicesDto(
    val uuids: List<String>
)
