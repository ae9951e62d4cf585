/*
 * Holds one call-to-action behaviour: a required action string plus optional identifiers, a stream
 * position, account and content segment lists, and nested success and failure behaviours of the
 * same type, so behaviours can form a tree.
 */
package com.dortano.backend.browse.dto.tileoverlay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi looks up CallToActionBehaviourDtoJsonAdapter by name for this class.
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
    @Json(name = "requiredAccountSegments") val requiredAccountSegments: List<String>?,
    @Json(name = "requiredContentSegments") val requiredContentSegments: List<String>?,
)
