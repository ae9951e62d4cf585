/*
 * Models the up-next metadata object with nullable fields matched to JSON keys through @Json, so
 * any key may be absent or null. The JSON key seasonNumber feeds the seasons property, and a
 * nested Ratings type carries the rating details.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class UpNextMetadata(
  @Json(name = "title")
  public val title: String?,
  @Json(name = "subtitle")
  public val subtitle: String?,
  @Json(name = "backgroundUrl")
  public val backgroundUrl: String?,
  @Json(name = "genre")
  public val genre: String?,
  @Json(name = "isUserEntitled")
  public val isUserEntitled: Boolean?,
  @Json(name = "ratings")
  public val ratings: Ratings?,
  @Json(name = "seasonNumber")
  public val seasons: Int?,
  @Json(name = "duration")
  public val duration: Long?,
) {
  /**
   * Nested ratings block; pictograms may itself be null and may also hold null entries.
   */
  @JsonClass(generateAdapter = true)
  public data class Ratings(
    @Json(name = "ageRating")
    public val ageRating: String?,
    @Json(name = "ageRatingPictogram")
    public val ageRatingPictogram: String?,
    @Json(name = "ottCertificate")
    public val ottCertificate: String?,
    @Json(name = "ratingSystemLogo")
    public val ratingSystemLogo: String?,
    @Json(name = "pictograms")
    public val pictograms: List<String?>?,
  )
}
