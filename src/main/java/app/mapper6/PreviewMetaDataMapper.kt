/*
 * Maps a trailer item into VideoMetaData that is always tagged as a PREVIEW stream, filling in
 * only the fields a trailer carries.
 */
package app.mapper6

import streams.StreamType
import app.trailers.TrailerItem
import com.selnelix.domain.common.ContentType
import com.selnelix.player.model.VideoMetaData
import com.dortano.core.common.Converter2

/**
 * A [Converter2] responsible for mapping from a [TrailerItem] to a [VideoMetaData].
 */
class PreviewMetaDataMapper : Converter2<TrailerItem, VideoMetaData> {

    /**
     * Certificate and classification are fixed to empty strings. contentId feeds two fields:
     * contentId gets an empty string when it is null, while oceanId receives it unchanged.
     */
    override fun convert(value: TrailerItem): VideoMetaData {
        return value.run {
            // When streamContentType is null, the value string of TYPE_UNKNOWN is parsed in its
            // place.
            VideoMetaData(
                certificate = "",
                classification = "",
                contentId = contentId.orEmpty(),
                contentNodeType = ContentType.fromString(streamContentType ?: ContentType.TYPE_UNKNOWN.value),
                fanCriticRatings = fanCriticRating?.toMutableList(),
                campaign = groupCampaign,
                durationInMilliseconds = durationInMilliseconds,
                title = title,
                genres = genre,
                oceanId = contentId,
                imageUrl = imageUrl,
                streamType = StreamType.PREVIEW,
                uuid = uuId,

            )
        }
    }
}
