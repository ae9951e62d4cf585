/*
 * Serializable subgenre image payload; image defaults to null when absent from input.
 */
package widget.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.widget.dto.SubgenreImageDto")
data class SubgenreImageDto(
    val image: String? = null,
)
