package account.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Represents ConsentManagementEntity
 */
@Serializable
@SerialName("com.dortano.feature.account.entity.ConsentManagementEntity")
data class Link(val accessToken: String, val consentManagementId: String)
