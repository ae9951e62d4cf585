/*
 * Models a call-to-action as a JSON object: a required action string, optional identifiers, a
 * stream position and segment lists. It also holds success and failure behaviours of this same
 * type, so behaviours can nest.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi resolves this class's adapter as CallToActionBehaviourDtoJsonAdapter in this package.
 */
@JsonClass(generateAdapter = true)
data class CallToActionBehaviourDto(
  @Json(name = "action") val action: String,
  @Json(name = "type") val type: String?,
  @Json(name = "uuid") val uuid: String?,
  @Json(name = "id") val id: String?,
  @Json(name = "pvid") val pvid: String?,
  @Json(name = "path") val path: String?,
  @Json(name = "slug") val slug: String?,
  @Json(name = "providerSeriesId") val providerSeriesId: String?,
  @Json(name = "serviceKey") val serviceKey: String?,
  @Json(name = "streamPosition") val streamPosition: Long?,
  @Json(name = "behaviourOnSuccess") val behaviourOnSuccess: CallToActionBehaviourDto?,
  @Json(name = "behaviourOnFailure") val behaviourOnFailure: CallToActionBehaviourDto?,
  @Json(name = "requiredContentSegments") val requiredContentSegments: List<String>?,
  @Json(name = "requiredAccountSegments") val requiredAccountSegments: List<String>?
)
