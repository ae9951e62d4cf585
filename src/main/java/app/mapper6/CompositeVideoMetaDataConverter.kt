/*
 * Turns any object into VideoMetaData by checking its runtime type and passing it to the matching
 * injected converter. Each supported model type has its own converter, held in a private field.
 * When the object's type is not handled, or the live-event converter returns null, a minimal
 * placeholder is returned instead of throwing. Callers therefore always get a non-null result.
 */
package app.mapper6

import com.selnelix.domain.common.Transformer
import com.selnelix.player.model.VideoMetaData
import com.dortano.core.common.Converter2
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import app.trailers.TrailerItem
import myTv.MyTvItem
import pdp.series.Episode
import pdp.series.LinearChannelEvent
import pdp.series.Programme
import pdp.series.SeriesItem
import pdp.series.Shortform
import pdp.series.SingleLiveEvent
import streams.StreamType

/**
 * Converts any supported asset model into [VideoMetaData], delegating to the matching converter
 * and falling back to an empty [VideoMetaData] for unsupported types.
 */
class CompositeVideoMetaDataConverter(
    programmeToVideoMetaDataConverter: Transformer<Programme, VideoMetaData>,
    episodeToVideoMetaDataConverter: Transformer<Episode, VideoMetaData>,
    collectionAssetUiModelToVideoMetadataConverter: Transformer<CollectionAssetUiModel, VideoMetaData>,
    shortformVideoMetaDataConverter: Transformer<Shortform, VideoMetaData>,
    singleLiveEventToVideoMetaDataConverter: Transformer<SingleLiveEvent, VideoMetaData?>,
    myTvItemToVideoMetaDataConverter: Transformer<MyTvItem, VideoMetaData>,
    seriesItemToVideoMetaDataConverter: Transformer<SeriesItem, VideoMetaData>,
    linearChannelEventToVideoMetadataConverter: Transformer<LinearChannelEvent, VideoMetaData>,
    trailerItemToVideoMetadataConverter: Converter2<TrailerItem, VideoMetaData>,
) : Transformer<Any, VideoMetaData>() {
    /**
     * The constructor arguments are stored unchanged. Only trailerItemConverter is a Converter2,
     * so it is called through convert rather than transform.
     */
    private val programmeConverter = programmeToVideoMetaDataConverter
    private val episodeConverter = episodeToVideoMetaDataConverter
    private val collectionAssetConverter = collectionAssetUiModelToVideoMetadataConverter
    private val shortformConverter = shortformVideoMetaDataConverter
    private val singleLiveEventConverter = singleLiveEventToVideoMetaDataConverter
    private val myTvItemConverter = myTvItemToVideoMetaDataConverter
    private val seriesItemConverter = seriesItemToVideoMetaDataConverter
    private val linearChannelEventConverter = linearChannelEventToVideoMetadataConverter
    private val trailerItemConverter = trailerItemToVideoMetadataConverter

    /**
     * The `is` branches are tried top to bottom, and the first match wins. A class that is a
     * subtype of two listed types would take the earlier branch.
     */
    override fun transform(toBeTransformed: Any): VideoMetaData {
        // The single live event converter is the only one that can return null. That null, like
        // any unmatched type, falls back to the placeholder metadata.
        return when (toBeTransformed) {
            is Programme -> programmeConverter.transform(toBeTransformed)
            is Episode -> episodeConverter.transform(toBeTransformed)
            is SingleLiveEvent -> singleLiveEventConverter.transform(toBeTransformed)
                ?: createEmptyVideoMetaData()

            is CollectionAssetUiModel -> collectionAssetConverter.transform(toBeTransformed)
            is Shortform -> shortformConverter.transform(toBeTransformed)
            is MyTvItem -> myTvItemConverter.transform(toBeTransformed)
            is SeriesItem -> seriesItemConverter.transform(toBeTransformed)
            is TrailerItem -> trailerItemConverter.convert(toBeTransformed)
            is LinearChannelEvent -> linearChannelEventConverter.transform(toBeTransformed)
            else -> createEmptyVideoMetaData()
        }
    }

    /**
     * Only channelName, classification and streamType are set, and the rest use VideoMetaData's
     * own defaults. The placeholder's stream type is VOD_OTT, whereas the collection asset
     * converter uses UNKNOWN when the stream type is missing.
     */
    private fun createEmptyVideoMetaData() = VideoMetaData(
        channelName = "",
        classification = "",
        streamType = StreamType.VOD_OTT,
    )
}
