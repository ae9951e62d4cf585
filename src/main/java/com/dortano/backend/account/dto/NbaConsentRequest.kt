/*
 * Request body nesting a required boolean consent under the "nba" key; neither level accepts null.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NbaConsentRequest(
  @Json(name = "nba") val nba: NbaDto
) {
  @JsonClass(generateAdapter = true)
  data class NbaDto(
    @Json(name = "consent") val consent: Boolean
  )
}
