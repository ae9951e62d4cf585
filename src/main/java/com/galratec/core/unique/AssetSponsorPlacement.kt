/*
 * Carries a sponsor placement's optional spotlight flag, mapped to JSON by Moshi.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AssetSponsorPlacement(
  @Json(name = "spotlight") val spotlight: Boolean?,
)
