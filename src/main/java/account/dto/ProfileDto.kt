/*
 * Profile payload for kotlinx.serialization, mapping lowercase JSON keys onto nested DTOs and
 * strings.
 */
package account.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so each key must be present when decoding, though null is accepted;
 * services keeps its property name as key.
 */
@Serializable
@SerialName("com.dortano.backend.account.dto.ProfileDto")
internal data class ProfileDto(
    @SerialName("id")
    val id: IdDto?,
    @SerialName("optoutpreferences")
    val optOutPreferences: OptOutPreferencesDto?,
    @SerialName("verificationdata")
    val verificationData: VerificationDataDto?,
    @SerialName("homepagecontentsegment")
    val homepageContentSegment: String?,
    val services: Map<String,ServiceDto>?,
    @SerialName("inapppurchase")
    val inAppPurchaseId: String?
)
