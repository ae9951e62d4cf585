/*
 * Maps a My TV item to upsell intent parameters, using the same field layout as the other
 * converters in this package but deriving the content type from the catalogue type string. Badging
 * goes through BadgingMapper and analytics strings through AnalyticsFormatter, and no state is
 * kept between calls.
 */
package app.asset.mapping

import badging.BadgingMapper
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.core.common.Converter2
import myTv.MyTvItem
import upsell.ixvirix.UpsellIxviRixIntentParams

class MyTvItemConverter : Converter2<MyTvItem, UpsellIxviRixIntentParams> {

    override fun convert(value: MyTvItem): UpsellIxviRixIntentParams =
        with(value) {
            UpsellIxviRixIntentParams(
                showTitle = title,
                contentId = contentId,
                programmeSeriesUuid = uuid,
                programType = ContentTypeResolver.findContentType(catalogItemType),
                genreList = genreList.orEmpty() + subGenreList.orEmpty(),
                genre = genreList?.firstOrNull(),
                subGenre = subGenreList,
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
                    type = ContentType.fromString(catalogItemType),
                ),
            )
        }
}
