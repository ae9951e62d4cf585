/*
 * Serializable wrapper holding a nullable list of image records under the data key.
 */
package app.service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.menu.dto.ImagesDto")
data class ImagesDto(
    val data: List<ImageMasterDto>?
)
