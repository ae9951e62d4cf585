/*
 * Holds the attributes of a SponsorDto together with a nested spotlight time window, and maps each
 * property to its JSON key through @Json.
 */
package com.dortano.backend.atom.dto

import com.dortano.core.moshi.adapters.InstantEpochMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
public data class SponsorAttributesDto(
  @Json(name = "campaignTrackingId")
  public val campaignTrackingId: String?,
  @InstantEpochMillis
  @Json(name = "createdDate")
  public val createdDate: Instant?,
  @Json(name = "name")
  public val name: String?,
  @Json(name = "pixelFreeWheelUrl")
  public val pixelFreeWheelUrl: String?,
  @Json(name = "pixelThirdpartyUrl")
  public val pixelThirdPartyUrl: String?,
  @Json(name = "assetSponsorImages")
  public val assetSponsorImages: List<ImageDto>?,
  @Json(name = "title")
  public val title: String?,
  @Json(name = "availabilityTypes")
  public val availabilityTypes: AvailabilityTypes?,
) {
  @JsonClass(generateAdapter = true)
  public data class AvailabilityTypes(
    @Json(name = "spotlight")
    public val spotlight: Timestamp?,
  ) {
    /**
     * Either bound may be null on its own; nothing here checks that startTs comes before endTs.
     */
    @JsonClass(generateAdapter = true)
    public data class Timestamp(
      @Json(name = "startTs")
      public val startTs: Long?,
      @Json(name = "endTs")
      public val endTs: Long?,
    )
  }
}
