/*
 * Carries a required ContentType and serviceKey plus optional meta, and implements Classified.
 * Moshi generates its JSON adapter.
 */
package com.dortano.backend.sections.dto

import content.Classified
import content.ContentType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelLinearResultDto(
    @Json(name = "type")
    val type: ContentType,
    @Json(name = "meta")
    val meta: MetaDto?,
    @Json(name = "serviceKey")
    val serviceKey: String
) : Classified
