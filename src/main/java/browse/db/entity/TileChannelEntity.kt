/*
 * Serializable, all-nullable channel fields whose serial name is the default, the fully qualified
 * class name.
 */
package browse.db.entity

import kotlinx.serialization.Serializable

@Serializable
data class TileChannelEntity(
    val name: String?,

    val logoStyle: String?,

    val ageRating: AgeRatingEntity?,
)
