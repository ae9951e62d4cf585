/*
 * Groups nullable profile parts: id, opt-out consents, verification, content segment, service and
 * purchase id.
 */
package account.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so each key must appear when decoding, though its value may be null.
 */
@Serializable
@SerialName("com.dortano.feature.account.entity.PublicProfileEntity")
data class PublicProfileEntity(
    val id: Profile?,
    val optOutPreferences: OptOutPreferencesEntity?,
    val verificationData: VerificationDataEntity?,
    val homepageContentSegment: String?,
    val service: ServiceEntity?,
    val inAppPurchaseId: String?
)
