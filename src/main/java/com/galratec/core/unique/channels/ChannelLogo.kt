/*
 * Holds three nullable strings bound to the JSON keys Default, Dark and Light, with a generated
 * Moshi adapter.
 */
package com.galratec.core.unique.channels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ChannelLogo(
  @Json(name = "Default")
  public val default: String?,
  @Json(name = "Dark")
  public val dark: String?,
  @Json(name = "Light")
  public val light: String?
)
