/*
 * Holds one ratings advisory for a schedule item: id and terms must be present, while pictogram,
 * rank and group may be null.
 */
package com.galratec.core.unique.channels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ChannelsRatingsAdvisory(
  @Json(name = "id") public val id: String,
  @Json(name = "pictogram") public val pictogram: String?,
  @Json(name = "rank") public val rank: Int?,
  @Json(name = "group") public val group: Int?,
  @Json(name = "terms") public val terms: List<ChannelsRatingsTerms>,
)
