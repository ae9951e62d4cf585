package account.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Represents IdEntity
 */
@Serializable
@SerialName("com.dortano.feature.account.entity.IdEntity")
data class Profile(
    val aliases: Links,
    val obfuscatedIds: ObfuscatedIdsEntity,
    val consentManagementEntity: Link?,
    val profileId: String?,
    val trackingId: String?
)
