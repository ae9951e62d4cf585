/*
 * Describes a service by name with access and privacy-prompt flags.
 */
package account.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * globalAccess alone is non-nullable, so decoding rejects a null there.
 */
@Serializable
@SerialName("com.dortano.feature.account.entity.ServiceEntity")
data class ServiceEntity(
    val serviceName: String?,
    val globalAccess: Boolean,
    val privacyPromptRequired: Boolean?
)
