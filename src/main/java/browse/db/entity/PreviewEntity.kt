/*
 * Serializable holder of a provider variant id, a type and a nested age rating, all nullable.
 */
package browse.db.entity

import kotlinx.serialization.Serializable

@Serializable
data class PreviewEntity(
    val providerVariantId: String?,
    val type: String?,
    val ageRating: AgeRatingEntity?
)
