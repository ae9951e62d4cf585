/*
 * Carries one link, its href and type, plus optional content-type and accept-type overrides.
 */
package app.profiles.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name identifies this type in its serial descriptor. The snake_case keys map the
 * overrides, which decode as null when absent.
 */
@Serializable
@SerialName("com.dortano.feature.profiles.db.entity.PersonaLinkEntity")
data class PersonaLinkEntity(
    val href: String,
    val type: String,
    @SerialName("override_content_type") val overrideContentType: String? = null,
    @SerialName("override_accept_type") val overrideAcceptType: String? = null,
)
