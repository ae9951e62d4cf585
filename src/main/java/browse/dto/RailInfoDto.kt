package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed, so concrete subtypes must be registered for polymorphic decoding by type discriminator.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.RailInfoDto")
internal sealed interface RailInfoDto
