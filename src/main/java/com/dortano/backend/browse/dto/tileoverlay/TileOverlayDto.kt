/*
 * Describes a tile overlay: an optional stream position, CTA set lists and CTA buckets keyed by
 * string, and an optional preview.
 */
package com.dortano.backend.browse.dto.tileoverlay

import com.dortano.core.moshi.adapters.DurationSeconds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration

/**
 * Only preview has a default, so Kotlin callers may omit it.
 */
@JsonClass(generateAdapter = true)
public data class TileOverlayDto(
    @DurationSeconds
    @Json(name = "streamPosition") val streamPosition: Duration?,
    @Json(name = "ctaSets") val ctaSets: Map<String, CtaSetListDto>?,
    @Json(name = "ctasBucket") val ctasBucket: Map<String, CtaBucketDto>?,
    @Json(name = "preview") val preview: PreviewDto? = null,
)
