/*
 * Holds the optional profile object read from and written to the "profile" key.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GetPublicProfileResponse(
  @Json(name = "profile") val profile: ProfileDto?
)
