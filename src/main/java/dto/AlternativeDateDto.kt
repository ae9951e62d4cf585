/*
 * Serializable alternative date carrying nullable dateType, type and value strings, each possibly
 * absent.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.AlternativeDateDto")
data class AlternativeDateDto(
    val dateType: String?,
    val type: String?,
    val value: String?
)
