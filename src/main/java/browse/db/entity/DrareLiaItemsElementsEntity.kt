/*
 * Serializable pairing of a nullable stats type with an optional list of DrareLiaElementsEntity
 * values, stored under a fixed serial name.
 */
package browse.db.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.browse.db.entity.DrareLiaItemsElementsEntity")
data class DrareLiaItemsElementsEntity(
    val statsType: String?,
    val viewElements: List<DrareLiaElementsEntity>?
)
