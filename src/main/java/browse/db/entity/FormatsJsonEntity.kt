/*
 * Serializable record of three optional format entries, read from and written to JSON under the
 * keys SD, HD and UNKNOWN.
 */
package browse.db.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FormatsJsonEntity(
    @SerialName("SD")
    val sd: FormatJsonEntity?,
    @SerialName("HD")
    val hd: FormatJsonEntity?,
    @SerialName("UNKNOWN")
    val unknown: FormatJsonEntity?,
)
