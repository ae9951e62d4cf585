/*
 * Builds one PDP page-load analytics event from the PDP content and the keys of the UHD badges
 * being shown, then sends it to the analytics listener. Asset fields are read only when the
 * content's basic details are a CollectionAssetUiModel. Otherwise every asset field is null,
 * hasTuneInBadge is false, and only the page variant and badge keys carry values.
 */
package pdp.analytics

import app.analytics.event.PdpAnalyticsEvent
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.pdp.PdpContent
import util.genre.combineGenreKeys

/**
 * Implementation of [PdpBadgesTracker] used to track UHD badge page load event
 *
 * @param analytics [AnalyticsListener]
 */
class PdpBadgesTrackerImpl(
    private val analytics: AnalyticsListener,
    private val getPageVariant: PdpCtaTextProvider,
) : PdpBadgesTracker {
    override fun trackUhdBadges(
        pdpArgs: PdpContent,
        uhdBadgesShowingKeys: List<String>,
    ) {
        val details = pdpArgs.itemBasicDetails as? CollectionAssetUiModel
        val title = details?.itemTitle
        val pageVariant = getPageVariant.getCtaText(pdpArgs)
        // Takes the first id that is present, in this order: provider variant, provider series,
        // service key. For example, an empty variant id with series id "s1" gives "s1". The result
        // is null when none is set.
        val providerVariantId = details?.providerVariantId?.takeIf { it.isNotNullOrEmpty() }
            ?: details?.providerSeriesId?.takeIf { it.isNotNullOrEmpty() }
            ?: details?.serviceKey?.takeIf { it.isNotNullOrEmpty() }

        analytics.onEvent(
            PdpAnalyticsEvent.PageLoad(
                showTitle = title,
                pageVariant = pageVariant,
                contentId = providerVariantId,
                seriesId = details?.uuid,
                contentType = details?.type,
                genre = details?.genreList?.firstOrNull(),
                genresAndSubgenres = combineGenreKeys(
                    details?.genreList,
                    details?.subGenreList
                ),
                channel = details?.channelName,
                episodeAvailability = details?.itemAccessRight,
                isUpcoming = details?.isUpcoming,
                uhdBadges = uhdBadgesShowingKeys,
                hasTuneInBadge = details?.badging?.tuneInBadging?.hasFormattedMessage() ?: false
            )
        )
    }
}
