/*
 * Picks a channel logo converter by the runtime type of any item and returns that converter's logo
 * parameters. Each of the five supported model types has its own injected converter. Any other
 * object yields parameters with a null content type and null logo URLs instead of an error, so
 * callers must handle all three being null.
 */
package app.logo2

import app.logo.ManhattanChannelLogoParams
import com.selnelix.domain.common.Transformer
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import myTv.MyTvItem
import pdp.series.Episode
import pdp.series.Recommendation
import pdp.series.Shortform

class ManhattanChannelLogoConverter(
    private val myTvItemToManhattanChannelLogoParamsConverter: MyTvItemLogoConverter,
    private val recommendationToManhattanChannelLogoParamsConverter: RecommendationLogoConverter,
    private val episodeToManhattanChannelLogoParamsConverter: EpisodeLogoConverter,
    private val shortFormToManhattanChannelLogoParamsConverter: ShortFormLogoConverter,
    private val collectionAssetUiModelToManhattanChannelLogoParamsConverter: CollectionAssetLogoConverter
) : Transformer<Any, ManhattanChannelLogoParams>() {

    override fun transform(toBeTransformed: Any): ManhattanChannelLogoParams {
        // Branches are tested in order, so an object that is an instance of more than one listed
        // type goes to the first match. For example, an object that is both an Episode and a
        // Shortform is handled by the episode converter.
        return when (toBeTransformed) {
            is MyTvItem -> myTvItemToManhattanChannelLogoParamsConverter.transform(toBeTransformed = toBeTransformed)
            is Recommendation -> recommendationToManhattanChannelLogoParamsConverter.transform(toBeTransformed = toBeTransformed)
            is Episode -> episodeToManhattanChannelLogoParamsConverter.transform(toBeTransformed = toBeTransformed)
            is Shortform -> shortFormToManhattanChannelLogoParamsConverter.transform(toBeTransformed = toBeTransformed)
            is CollectionAssetUiModel -> collectionAssetUiModelToManhattanChannelLogoParamsConverter.transform(toBeTransformed = toBeTransformed)
            else -> ManhattanChannelLogoParams(
                contentType = null,
                channelLogoUrlDark = null,
                channelLogoUrlLight = null
            )
        }
    }
}
