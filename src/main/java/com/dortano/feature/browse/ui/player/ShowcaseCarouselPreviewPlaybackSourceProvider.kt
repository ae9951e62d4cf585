/*
 * Resolves a showcase carousel entry into a PlaybackItem for preview playback, and returns an
 * InvalidPlaybackSource failure whenever a step yields nothing usable. The load method first reads
 * the tile for the source's rail id and, when there is a content id, the cached rail. It then
 * picks the content's first trailer and, on non-tablet screens with the trailer flag on, requires
 * a provider label from config. Finally it resolves the campaign to track and maps the trailer
 * into the item. A nested factory interface lets callers create one provider per source.
 */
package com.dortano.feature.browse.ui.player

import app.appinfo.DeviceInfo
import app.catalog.model.CatalogueLink
import app.catalog.model.Collection
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.Programme
import app.catalog.model.Series
import app.catalog.model.TrailerShortForm
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.playback.PlaybackItem
import app.playback.errors.PlaybackSourceException
import app.provider.Provider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.usecase.GetTileUseCase
import com.dortano.feature.browse.usecase.PageFetchUseCase
import com.dortano.feature.browse.usecase.RailTileLookup
import com.dortano.player.provider.PendingImpressionSource
import common.result.Result
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import model.mapping.OfferMapper
import model.mapping.mapOverrideItem

@Instrumented
public class ShowcaseCarouselPreviewPlaybackSourceProvider(
    private val source: CarouselPreviewSource,
    private val dispatcherProvider: DispatcherProvider,
    private val getTileUseCase: GetTileUseCase,
    private val getCachedRailWithoutTiles: PageFetchUseCase,
    private val getCampaignToTrack: RailTileLookup,
    private val featureFlags: FeatureFlags,
    private val configs: Provider,
    private val deviceInfo: DeviceInfo
) : PendingImpressionSource {

    @com.newrelic.agent.android.instrumentation.Instrumented
    public interface ShowcaseCarouselPreviewPlaybackSourceProviderFactory {
        public fun create(source: CarouselPreviewSource): ShowcaseCarouselPreviewPlaybackSourceProvider
    }

    @Suppress("LongMethod")
    override suspend fun load(): Result<PlaybackItem, PlaybackSourceException> {
        // All lookups run on the default dispatcher, and each return@withContext becomes the
        // result of load.
        return withContext(dispatcherProvider.default()) {

            // Only the first emission of the tile flow is awaited, so later updates to the tile
            // are ignored.
            val result = getTileUseCase(
                GetTileUseCase.Params(
                    tileId = source.getRailId(),
                    placement = null
                )
            )
                .first()

            // A failed tile lookup leaves content null, which ends the load at the content check
            // below.
            val content = (result as? Result.Success)?.value

            val contentId = source.getContentId()
            val pageId = source.getPageId()
            // Only a successful fetch that yields a CollectionRail is kept; any other outcome
            // leaves rail null and the load continues without it.
            val rail = if (contentId != null) {
                (getCachedRailWithoutTiles.fetch(
                    atomId = contentId,
                    pageId = pageId
                ) as? Result.Success)?.value as? CollectionRail
            } else {
                null
            }

            val trailersFlagEnabled = featureFlags.isEnabled(FeatureFlag.ShowcaseCarouselTrailer)
            // True only on non-tablet screens with the trailer flag on. For example, a phone with
            // the flag off gives false, so no provider label is looked up or required.
            val badBrandingWorkaroundNeeded = deviceInfo.getScreenSize() != DeviceInfo.ScreenClass.Tablet && trailersFlagEnabled

            if (content == null) {
                return@withContext Result.Failure(
                    PlaybackSourceException.InvalidPlaybackSource
                )
            } else {
                val tiles = getTiles(content)
                // The first trailer is the one previewed; unsupported content types and an empty
                // trailer list both fail the load.
                val label = tiles?.firstOrNull() ?: return@withContext Result.Failure(
                    PlaybackSourceException.InvalidPlaybackSource
                )

                // Off tablets, trailers only play when the config supplies a provider label for the content.
                val providerLabel = if (badBrandingWorkaroundNeeded) {
                    // Labels are keyed by the content's atom id value.
                    configs.get().configData.labels.get(content.getAtomId().value)
                } else {
                    null
                }
                if (badBrandingWorkaroundNeeded && providerLabel == null) {
                    return@withContext Result.Failure(PlaybackSourceException.InvalidPlaybackSource)
                }

                // The page reference is built only when the source has a page id, and no asset is
                // passed to the lookup.
                val campaignToTrack = getCampaignToTrack.resolve(
                    tile = RailTileLookup.TileRef.TileRefByValue(content),
                    rail = rail?.let { RailTileLookup.RailRef.RailRefByValue(it) },
                    page = pageId?.let { RailTileLookup.PageRef.PageRefById(it, null) },
                    asset = null,
                    toOfferDetail = OfferMapper::toOfferDetail,
                    toOffer = OfferMapper::toOffer
                )

                // The resolved campaign is passed as the previous item, and a missing rail gives
                // an empty list of privacy restrictions.
                val item = label.mapOverrideItem(
                    previousItem = campaignToTrack,
                    privacyRestrictions = rail?.getPrivacyRestrictions().orEmpty(),
                    specialProviderLabel = providerLabel
                )
                // A null mapping result is reported as an invalid source rather than thrown.
                item?.let { Result.Success(it) } ?: Result.Failure(
                    PlaybackSourceException.InvalidPlaybackSource
                )
            }
        }
    }

    /**
     * Only these four content types supply trailers here; any other Content gives null, which load
     * treats the same as having no trailer.
     */
    private fun getTiles(content: Content): List<TrailerShortForm>? =
        when (content) {
            is Programme -> content.getTrailers()
            is Series -> content.getTrailers()

            is Collection -> content.getTrailers()
            is CatalogueLink -> content.getTrailers()
            else -> null
        }
}
