/*
 * Serializable wrapper holding the optional HD format entry.
 */
package app.shortform

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.MainTitleInfoFormatsDto")
@Instrumented
data class MainTitleInfoFormatsDto(
    @SerialName("HD") val hd: MainTitleInfoFormatsHDDto?
)
