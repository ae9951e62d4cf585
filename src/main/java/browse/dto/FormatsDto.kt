/*
 * Serializable set of FormatDto entries with one nullable slot per tier; SerialName maps the
 * uppercase keys SD, HD and UNKNOWN onto lowercase properties.
 */
package browse.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.browse.dto.FormatsDto")
@Instrumented
data class FormatsDto(
    @SerialName("SD") val sd: FormatDto?,
    @SerialName("HD") val hd: FormatDto?,
    @SerialName("UNKNOWN") val unknown: FormatDto?
)
