/*
 * Serializable nullable type, value and accessibility text, stored under a fixed serial name
 * rather than the class's own qualified name.
 */
package browse.db.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.browse.db.entity.DrareLiaElementsEntity")
data class DrareLiaElementsEntity(
    val type: String?,
    val value: String?,
    val accessibilityText: String?
)
