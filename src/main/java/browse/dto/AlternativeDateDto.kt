/*
 * Holds one alternative date as nullable type labels and a string value for serialization.
 */
package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.browse.dto.AlternativeDateDto")
data class AlternativeDateDto(
    val dateType: String?,
    val type: String?,
    val value: String?
)
