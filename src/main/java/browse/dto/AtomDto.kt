package browse.dto

import kotlinx.serialization.Serializable

/**
 * The info object of a browse page (the kotlinx form of info.ContentInfo): a group, or an info of
 * an unknown type; chosen by its "type" value.
 */
@Serializable
sealed interface AtomDto {
    val atomId: String
    val type: String
}
