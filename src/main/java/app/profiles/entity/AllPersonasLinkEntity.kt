/*
 * Serializable link under a fixed SerialName; pinProtected defaults to false when missing from
 * input.
 */
package app.profiles.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.profiles.db.entity.AllPersonasLinkEntity")
data class AllPersonasLinkEntity(
    val href: String,
    val type: String,
    val pinProtected: Boolean = false,
)
