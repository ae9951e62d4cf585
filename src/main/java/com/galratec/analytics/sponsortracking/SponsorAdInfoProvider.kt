/*
 * Suspending lookup of an entity's sponsor tracking ID and pixel URLs; a null result makes the
 * handler skip that entity.
 */
package com.galratec.analytics.sponsortracking

internal interface SponsorAdInfoProvider<T : SponsorEntityId> {
  suspend fun fetchSponsorAdInfo(id: T): SponsorAdInfo?

  data class SponsorAdInfo(
    val trackingId: String?,
    val freewheelInfo: FreewheelInfo
  )

  data class FreewheelInfo(
    val pixelFreeWheelUrl: String?,
    val pixelThirdPartyUrl: String?
  )
}
