/*
 * Serializable linked service entry holding a name, service key and format type, all nullable.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.LinkedServiceKeyDto")
data class LinkedServiceKeyDto(
    val name: String?,
    val serviceKey: String?,
    val formatType: String?,
)
