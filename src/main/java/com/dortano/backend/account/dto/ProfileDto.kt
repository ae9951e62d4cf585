/*
 * Holds a profile read from JSON in which every field is nullable, including services, a map from
 * string keys to ServiceDto. inAppPurchaseId is read from the key "inapppurchase", and a generated
 * Moshi adapter handles conversion.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ProfileDto(
    @Json(name = "id")
    val id: IdDto?,
    @Json(name = "optoutpreferences")
    val optOutPreferences: OptOutPreferencesDto?,
    @Json(name = "verificationdata")
    val verificationData: VerificationDataDto?,
    @Json(name = "homepagecontentsegment")
    val homepageContentSegment: String?,
    @Json(name = "services")
    val services: Map<String, ServiceDto>?,
    @Json(name = "inapppurchase")
    val inAppPurchaseId: String?,
)
