/*
 * Turns a prefetch item into VideoMetaData for prefetching, or returns null when the item should
 * not be prefetched. A single item is skipped when it is a premium asset. A series item is skipped
 * when it carries a premium badge, resolves to a placeholder episode, or its next action is
 * upsell. Otherwise the item is swapped for its trailer when it is upcoming and has one. A series
 * item without such a trailer uses the watch-next episode at its stream position, or else the
 * first episode. The chosen item then goes through the injected transformer.
 */
package com.dortano.legacy.monolith.pdp

import com.selnelix.domain.common.Transformer
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.player.model.VideoMetaData
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import app.watchnext.WatchNext
import pdp.series.Episode
import pdp.series.Programme
import pdp.series.Series
import pdp.series.SingleLiveEvent
import adapters.PrefetchItemToVideoMetaDataAdapter
import adapters.WatchNowStateToPrefetchItemAdapter.PrefetchItem

class PrefetchVideoMetaDataConverter(
    private val anyAssetToVideoMetaDataConverter: Transformer<Any, VideoMetaData>
) : PrefetchItemToVideoMetaDataAdapter {

    /**
     * The takeIf lambda reads isUpcoming from the receiver, so the trailer replaces the item only
     * when the item itself is upcoming and has a trailer.
     */
    private fun ItemBasicDetails.withTrailer(): ItemBasicDetails = itemTrailerItem?.takeIf { isUpcoming } ?: this

    /**
     * Returns null when there is no qualifying trailer, no watch-next asset and no fallback
     * episode.
     */
    private fun ItemBasicDetails.withTrailerOrNextEpisode(watchNext: WatchNext<Episode>?, fallbackEpisode: Episode?): ItemBasicDetails? =
        itemTrailerItem?.takeIf { isUpcoming } ?: resolveNextEpisode(watchNext, fallbackEpisode)

    /**
     * The watch-next episode is copied with the watch-next stream position, so prefetch resumes
     * where watching stopped. The fallback episode is used as it is.
     */
    private fun resolveNextEpisode(watchNext: WatchNext<Episode>?, fallbackEpisode: Episode?): Episode? {
        return watchNext?.asset?.copy(
            streamPosition = watchNext.streamPosition
        ) ?: fallbackEpisode
    }

    /**
     * True only when there is no watch-next asset, the fallback episode has an empty provider
     * variant id, and the item is not upcoming. A null fallback episode counts as not a
     * placeholder.
     */
    private fun isPlaceholderEpisode(
        basicDetails: ItemBasicDetails,
        watchNext: WatchNext<Episode>?,
        fallbackEpisode: Episode?
    ): Boolean {
        val missingWatchNextAsset = watchNext?.asset == null
        val isPlaceholder = fallbackEpisode?.providerVariantId?.isEmpty() == true

        return missingWatchNextAsset &&
            isPlaceholder &&
            !basicDetails.isUpcoming
    }

    private fun isPremiumItem(itemBasicDetails: ItemBasicDetails): Boolean = itemBasicDetails.isPremiumAsset

    private fun isGoToUpsell(watchNext: WatchNext<Episode>?): Boolean {
        val nextAction = watchNext?.nextAction
        return nextAction == WatchNext.NextAction.GoToUpsell
    }

    private fun isPremiumPrefetch(prefetchItem: PrefetchItem.SingleItem): Boolean {
        return isPremiumItem(prefetchItem.rawAsset)
    }

    private fun shouldSkipEpisodePrefetch(prefetchItem: PrefetchItem.SeriesItem): Boolean {
        val details = prefetchItem.rawAsset
        val nextEpisodeAssets = prefetchItem.watchNext?.asset
        return hasPremiumBadge(details, nextEpisodeAssets) ||
            isPlaceholderEpisode(prefetchItem.rawAsset, prefetchItem.watchNext, prefetchItem.firstAsset) ||
            isGoToUpsell(prefetchItem.watchNext)
    }

    /**
     * For a Series, a missing next episode counts as badged, so a series without a watch-next
     * asset is always skipped. Any type not listed also counts as badged.
     */
    private fun hasPremiumBadge(
        details: ItemBasicDetails,
        nextEpisodeAssets: Episode?
    ): Boolean {
        return when (details) {
            is Series ->
                nextEpisodeAssets == null || nextEpisodeAssets.showPremiumBadge
            is Episode ->
                details.showPremiumBadge
            is Programme ->
                details.showPremiumBadge
            is SingleLiveEvent ->
                details.showPremiumBadge
            is CollectionAssetUiModel ->
                details.showPremiumBadge
            else -> true
        }
    }

    /**
     * Example: an upcoming SingleItem with a trailer and isPremiumAsset false is converted as its
     * trailer. If isPremiumAsset is true, the result is null before the trailer is considered.
     */
    private fun toVideoMetaData(prefetchItem: PrefetchItem): VideoMetaData? =
        when (prefetchItem) {
            is PrefetchItem.SingleItem -> {
                if (isPremiumPrefetch(prefetchItem)) {
                    null
                } else {
                    anyAssetToVideoMetaDataConverter.transform(prefetchItem.rawAsset.withTrailer())
                }
            }
            is PrefetchItem.SeriesItem ->
                if (shouldSkipEpisodePrefetch(prefetchItem)) {
                    null
                } else {
                    // The transformer is not called when no item resolves, so the result is null.
                    prefetchItem.rawAsset.withTrailerOrNextEpisode(prefetchItem.watchNext, prefetchItem.firstAsset)
                        ?.let { anyAssetToVideoMetaDataConverter.transform(it) }
                }
        }

    /**
     * Never suspends; the conversion runs synchronously on the caller's coroutine.
     */
    override suspend fun invoke(prefetchItem: PrefetchItem): VideoMetaData? = toVideoMetaData(prefetchItem)
}
