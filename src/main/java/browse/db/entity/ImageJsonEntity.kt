/*
 * Serializable image record in which type and url are required, while area and typesUsed may be
 * null.
 */
package browse.db.entity

import kotlinx.serialization.Serializable

@Serializable
data class ImageJsonEntity(
    val type: String,
    val url: String,
    val area: String?,
    val typesUsed: List<String>?,
)
