/*
 * Starts trailer playback for a catalog tile. On the IO dispatcher it fetches the tile's basic
 * item details and converts the item's trailer asset to VideoMetaData. It checks the trailer's
 * privacy restrictions, builds an OVP session item carrying the given playback origin and the
 * check result, then opens the player. If the item or its trailer is missing, an info log is
 * written and no player opens.
 */
package com.galratec.navigation.ui.navigator.common

import com.selnelix.domain.common.Transformer
import com.selnelix.player.model.VideoMetaData
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsFromUniqueModelUseCase
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import logging.Log2
import tiles.tileIdOf
import kotlinx.coroutines.withContext
import app.playback.session.createOvpSessionItem
import app.catalog2.ContentMarker

class OpenTrailerViaUniqueModel(
    private val dispatcherProvider: DispatcherProvider,
    private val openPlayerWithCoreSessionItem: OpenPlayerWithCoreSessionItem,
    private val getItemBasicDetailsFromUniqueModelUseCase: GetItemBasicDetailsFromUniqueModelUseCase,
    private val anyAssetToVideoMetaDataConverter: Transformer<Any, VideoMetaData>,
    private val shouldApplyCoppaUseCase: PrivacyRestrictionsCheck
) {
    @Suppress("NestedBlockDepth")
    suspend operator fun invoke(tile: ContentMarker, playbackOrigin: PlaybackOrigin) {
        // Every lookup and the player call run inside this IO-dispatcher block, and invoke
        // suspends until the block completes.
        withContext(dispatcherProvider.io()) {
            val item = getItemBasicDetailsFromUniqueModelUseCase.execute(
                GetItemBasicDetailsFromUniqueModelUseCase.Params(tile)
            )
            if (item != null) {
                // When the item has no trailer, this let is skipped and the elvis branch logs the
                // trailer message instead.
                item.itemTrailerItem?.let { trailer ->
                    val videoMetaData = anyAssetToVideoMetaDataConverter.transform(trailer)
                    // Null restrictions become an empty value before the check. The check's result
                    // is passed on as shouldApplyCoppa.
                    val privacyAllowed = shouldApplyCoppaUseCase.isAllowed(videoMetaData.privacyRestrictions.orEmpty())
                    val sessionItem = createOvpSessionItem(videoMetaData, playbackOrigin, shouldApplyCoppa = privacyAllowed)
                    // The player starts at the stream position taken from the trailer's metadata.
                    openPlayerWithCoreSessionItem(sessionItem, streamPosition = videoMetaData.streamPosition)
                } ?: Log2.info { tileTrailerErrorMessage(tile) }
            } else {
                Log2.info { tileNavigationErrorMessage(tile) }
            }
        }
    }

    /**
     * Tiles are identified in log messages through tileIdOf.
     */
    private fun tileNavigationErrorMessage(tile: ContentMarker) = "Could not navigate to player for tile ${tile.tileIdOf()}"

    private fun tileTrailerErrorMessage(tile: ContentMarker) = "Could not get trailer for tile ${tile.tileIdOf()}"
}
