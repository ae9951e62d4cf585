/*
 * Builds a minimal VideoMetaData from a LinearChannelEvent; every VideoMetaData field not named
 * here keeps its constructor default.
 */
package app.mapper6

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.player.model.VideoMetaData
import pdp.series.LinearChannelEvent
import streams.StreamType
import com.selnelix.domain.common.Transformer

@Instrumented
class BasicVideoMetaDataMapper : Transformer<LinearChannelEvent, VideoMetaData>() {

    /**
     * The event's type goes to StreamType.fromVideoType as-is, with no ContentType.fromString
     * step. contentId fills both assetId and contentId, and a null classification becomes an empty
     * string.
     */
    override fun transform(toBeTransformed: LinearChannelEvent): VideoMetaData = VideoMetaData(
        title = toBeTransformed.title,
        streamType = StreamType.fromVideoType(
            contentType = toBeTransformed.type
        ),
        genres = toBeTransformed.genres,
        assetId = toBeTransformed.contentId,
        contentId = toBeTransformed.contentId,
        classification = toBeTransformed.classification.orEmpty(),
        sectionNavigation = toBeTransformed.sectionNavigation
    )
}
