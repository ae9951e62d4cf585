package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is the discriminator used when decoding polymorphic tile payloads.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.TileDto")
sealed interface TileDto
