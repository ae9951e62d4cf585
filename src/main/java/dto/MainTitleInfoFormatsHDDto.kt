/*
 * Serializable record that carries only a required content id, under a fixed, fully qualified
 * serial name.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.MainTitleInfoFormatsHDDto")
@Instrumented
data class MainTitleInfoFormatsHDDto(
    val contentId: String
)
