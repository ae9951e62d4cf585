/*
 * Implements ContentMetadataRepository for the player by handing each call to an injected
 * formatter, mapper, adapter or use case. Title formatting and rating mapping pass straight
 * through. Tile clicks take one of two paths. Item tiles fetch basic details and navigate to a Pdp
 * destination. Other tiles fetch asset details, check download status, map the result with the
 * current core session item into a session item, set a TalviTia fallback and then offer a player
 * session. The premium badge depends on the content segment check.
 */
package com.dortano.player.ui.hud.vod

import catalog.FanCriticRating
import com.dortano.feature.account.usecase.CheckContentSegmentsUseCase
import com.dortano.legacy.collectionadapter.adapter.pdp.ItemBasicDetailsAdapter
import com.dortano.legacy.collectionadapter.provider.AssetAdapter
import com.dortano.player.legacy.usecase.nba.SetTalviTiaFallbackItemForNbaUseCase
import com.dortano.player.ui.veldador.mappers.FanCriticRatingMapper
import com.dortano.player.usecase.IsVideoDownloadedUseCase
import catalog.metadata.ContentMetadataRepository
import contenttile.ContentItem
import contenttile.RecommendationsTileModel
import coresession.GetCurrentCoreSessionItemUseCase
import app.pdp.navigation.PdpDestination
import formatter.SeriesFormatter
import navigation.DispatchNavigationFromPlayerUseCase
import playersession.OfferToStartPlayerSessionUseCase
import playback.session3.AssetSessionItemMapper

internal class VeldaDorHelperImpl(
    private val dispatchNavigationFromPlayerUseCase: DispatchNavigationFromPlayerUseCase,
    private val offerToStartPlayerSessionUseCase: OfferToStartPlayerSessionUseCase,
    private val getCurrentCoreSessionItemUseCase: GetCurrentCoreSessionItemUseCase,
    private val setTalviTiaFallbackItemForNbaUseCase: SetTalviTiaFallbackItemForNbaUseCase,
    private val itemBasicDetailsAdapter: ItemBasicDetailsAdapter,
    private val isVideoDownloadedUseCase: IsVideoDownloadedUseCase,
    private val seriesFormatter: SeriesFormatter,
    private val fanCriticRatingMapper: FanCriticRatingMapper,
    private val checkContentSegments: CheckContentSegmentsUseCase,
    private val assetAdapter: AssetAdapter,
    private val collectionAssetUiModelToCoreOvpSessionItemMapper: AssetSessionItemMapper,
) : ContentMetadataRepository {
    /**
     * Season and episode numbers go to the formatter as given, with no range check.
     */
    override fun formatEpisodeTitle(
        seriesName: String,
        seasonNumber: Int,
        episodeNumber: Int,
    ): String = seriesFormatter.seriesLabel(seriesName, seasonNumber, episodeNumber)

    override suspend fun mapRatings(ratings: List<FanCriticRating>): RecommendationsTileModel.Ratings =
        fanCriticRatingMapper(ratings)

    override suspend fun onItemClick(tile: ContentItem) {
        if (tile.isItem()) {
            // Items open their details page instead of starting playback
            val itemDetails = tile.fetchDetails { itemBasicDetailsAdapter.fetchBasicDetails(it) }
            dispatchNavigationFromPlayerUseCase(PdpDestination.Pdp(itemDetails))
            return
        }
        val itemDetails = tile.fetchDetails { assetAdapter.fetch(it, null) }
        val currentSessionItem = getCurrentCoreSessionItemUseCase()
        val contentId = itemDetails.contentId
        // A null contentId counts as not downloaded, and the download lookup is then skipped.
        val isDownloaded = contentId != null &&
            isVideoDownloadedUseCase(IsVideoDownloadedUseCase.Params(contentId))
        val sessionItem = collectionAssetUiModelToCoreOvpSessionItemMapper.map(
            itemDetails,
            currentSessionItem,
            isDownloaded,
        )
        // The current session item is read a second time here. If there is none, no fallback is
        // set, but the new session is still offered.
        getCurrentCoreSessionItemUseCase()?.let {
            setTalviTiaFallbackItemForNbaUseCase(SetTalviTiaFallbackItemForNbaUseCase.Params(it))
        }
        offerToStartPlayerSessionUseCase(OfferToStartPlayerSessionUseCase.Params(sessionItem))
    }

    override suspend fun shouldShowPremiumBadge(contentSegments: List<String>?): Boolean {
        // Null or empty segments never show the badge, and the segment check is not called for
        // them.
        if (contentSegments.isNullOrEmpty()) return false
        // For a non-empty list, the badge shows only when the check returns false.
        return !checkContentSegments.invoke(contentSegments)
    }
}
