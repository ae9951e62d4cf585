/*
 * Serializable pair of nullable texts under a fixed serial name; with no defaults, default decoder
 * settings require both keys, even when their values are null.
 */
package browse.db.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.browse.db.entity.TileChannelAdvisoryTermsEntity")
data class TileChannelAdvisoryTermsEntity(
    val abbreviation: String?,
    val description: String?
)
