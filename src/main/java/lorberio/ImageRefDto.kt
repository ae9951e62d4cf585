/*
 * Serializable record whose fields are all non-null, so a missing or null value fails decoding.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.lorberio.dto.SectionDto")
data class ImageRefDto(
    val code: String,
    val name: String,
    val channels: List<String>
)
