/*
 * Serializable pair of nullable flags whose serial name is fixed, so moving the class to another
 * package keeps the same serial name.
 */
package browse.db.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.browse.db.entity.PlacementEntity")
data class PlacementEntity(
    val spotlight: Boolean?,
    val showcase: Boolean?
)
