package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The info object of a rail (the kotlinx form of info.ActionInfo): a collection, a catalogue link
 * or an unknown info (RailInfoHero). Sealed, so its subtypes are chosen by the "type" value
 * matching their SerialName, with no registration in a serializers module.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.RailInfoDto")
sealed interface RailInfoDto
