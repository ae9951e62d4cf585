/*
 * Holds a tile overlay's stream position, CTA sets and CTA buckets, each keyed by string, plus an
 * optional preview, as one serializable object.
 */
package app.browse.tileoverlay

import java.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaDurationSecondsSerializer

/**
 * streamPosition is encoded as seconds through JavaDurationSecondsSerializer; preview is the only
 * property with a default value (null).
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.tileoverlay.TileOverlayDto")
data class TileOverlayDto(
    @Serializable(with = JavaDurationSecondsSerializer::class)
    val streamPosition: Duration?,
    val ctaSets: Map<String, CtaSetListDto>?,
    val ctasBucket: Map<String, CtaBucketDto>?,
    val preview: PreviewDto? = null
)
