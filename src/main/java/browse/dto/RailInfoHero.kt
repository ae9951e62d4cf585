package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A page, rail or tile info of a type the app does not know (the kotlinx form of
 * com.dortano.backend.browse.dto.UnknownInfoDto): only its id and type are kept.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.UnknownInfoDto")
data class RailInfoHero(
    val id: String,
    override val type: String,
) : CatalogueItem, RailInfoDto, AtomDto {
    override val atomId: String get() = id
}
