/*
 * Groups a profile's optional parts: an id, opt-out preferences, verification data, a service and
 * two plain strings, any of which may be null.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PublicProfileEntity(
  public val id: IdEntity?,
  public val optOutPreferences: OptOutPreferencesEntity?,
  public val verificationData: VerificationDataEntity?,
  public val homepageContentSegment: String?,
  public val service: ServiceEntity?,
  public val inAppPurchaseId: String?
)
