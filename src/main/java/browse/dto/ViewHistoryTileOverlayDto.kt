/*
 * Holds a viewing-history tile overlay with a stream position and maps of CtaSetListDto and
 * CtaBucketDto values keyed by string.
 */
package browse.dto

import app.browse.tileoverlay.CtaBucketDto
import app.browse.tileoverlay.CtaSetListDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaDurationSecondsSerializer
import java.time.Duration

@Serializable
@SerialName("com.dortano.backend.browse.dto.ViewHistoryTileOverlayDto")
data class ViewHistoryTileOverlayDto(

    @Serializable(with = JavaDurationSecondsSerializer::class)
    val streamPosition: Duration?,

    val ctaSets: Map<String, CtaSetListDto>?,

    val ctasBucket: Map<String, CtaBucketDto>?

)
