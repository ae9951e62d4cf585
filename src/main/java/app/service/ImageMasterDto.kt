/*
 * Serializable record for one image: id and type strings, with attributes allowed to be null.
 */
package app.service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.menu.dto.ImageMasterDto")
data class ImageMasterDto(
    val id: String,
    val type: String,
    val attributes: AttributesDto?,
)
