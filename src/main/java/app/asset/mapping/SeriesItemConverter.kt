/*
 * Maps a series item to upsell intent parameters as an episode: the analytics label always treats
 * it as TYPE_ASSET_EPISODE and programmeSeriesUuid is always empty. Other fields follow the same
 * layout as the other converters here, with badging through BadgingMapper.
 */
package app.asset.mapping

import badging.BadgingMapper
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.core.common.Converter2
import pdp.series.SeriesItem
import upsell.ixvirix.UpsellIxviRixIntentParams

class SeriesItemConverter : Converter2<SeriesItem, UpsellIxviRixIntentParams> {

    override fun convert(value: SeriesItem): UpsellIxviRixIntentParams =
        with(value) {
            UpsellIxviRixIntentParams(
                showTitle = title,
                contentId = contentId,
                programmeSeriesUuid = "",
                programType = ContentTypeResolver.findContentType(contentType),
                genreList = itemGenreList.orEmpty() + itemSubGenreList.orEmpty(),
                genre = genres,
                subGenre = itemSubGenreList,
                seasonNumber = seasonNumber.toString(),
                episodeNumber = episodeNumber.toString(),
                channel = channelName,
                episodeAvailability = accessRight,
                requiredContentSegments = itemContentSegments,
                providerVariantId = providerVariantId,
                providerSeriesId = providerSeriesId,
                unboundId = unboundId,
                videoTitle = AnalyticsFormatter.showEpisodeKey(
                    showTitle = title.orEmpty(),
                    seasonNumber = seasonNumber,
                    episodeNumber = episodeNumber,
                ),
                badging = badging?.run(BadgingMapper::map),
                episodeAvailabilityStatus = AnalyticsFormatter.accessRightLabel(
                    accessRight = accessRight ?: AssetAccessRight.Unknown,
                    type = ContentType.TYPE_ASSET_EPISODE,
                ),
            )
        }

}
