/*
 * Holds a logo's key, template and type, each of which may be null.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.LogoDto")
data class LogoDto(
    val key: String?,
    val template: String?,
    val type: String?,
)
