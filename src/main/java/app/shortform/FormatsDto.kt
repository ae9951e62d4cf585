/*
 * Holds one optional FormatDto per format, read from and written to the uppercase keys SD, HD and
 * UNKNOWN.
 */
package app.shortform

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.dortano.backend.sections.dto.FormatsDto")
data class FormatsDto (
    @SerialName("SD")
    val sd: FormatDto?,

    @SerialName("HD")
    val hd: FormatDto?,

    @SerialName("UNKNOWN")
    val unknown: FormatDto?
)

typealias Formats = FormatsDto
