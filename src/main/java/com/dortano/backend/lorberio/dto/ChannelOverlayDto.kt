/*
 * Holds string-keyed maps of CtaSetListDto and CtaBucketDto values plus a notification string; all
 * three may be null.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ChannelOverlayDto(
    @Json(name = "ctaSets")
    val ctaSets: Map<String, CtaSetListDto>?,
    @Json(name = "ctasBucket")
    val ctasBucket: Map<String, CtaBucketDto>?,
    @Json(name = "notification")
    val notification: String?
)
