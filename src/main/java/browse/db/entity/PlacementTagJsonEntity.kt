/*
 * Serializable pair of a nullable tag value and a nullable primary flag.
 */
package browse.db.entity

import kotlinx.serialization.Serializable

@Serializable
data class PlacementTagJsonEntity(
    val value: String?,
    val primary: Boolean?
)
