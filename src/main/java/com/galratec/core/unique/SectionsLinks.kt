/*
 * Holds three optional hypermedia links (personalised, nonPersonalised and refresh); the JsonClass
 * annotation asks Moshi for an adapter.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SectionsLinks(
  @Json(name = "personalised")
  public val personalised: HypermediaLink?,
  @Json(name = "nonPersonalised")
  public val nonPersonalised: HypermediaLink?,
  @Json(name = "refresh")
  public val refresh: HypermediaLink?,
)
