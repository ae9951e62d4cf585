/*
 * Opens the player for a catalogue tile, doing the work on the IO dispatcher. Basic item details
 * are loaded for the tile and turned into video metadata; for SLE items, the SLE privacy
 * restrictions are merged into that metadata. The merged restrictions are checked against the
 * privacy rule. That result, the metadata and the playback origin build a session item, which goes
 * to the player opener together with the stream position. If no details are found, only a log line
 * is written.
 */
package com.galratec.navigation.ui.navigator.common

import app.catalog2.ContentMarker
import app.playback.session.createOvpSessionItem
import tiles.tileIdOf
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.Transformer
import com.selnelix.player.model.VideoMetaData
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsFromUniqueModelUseCase
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import com.dortano.player.usecase.sle.GetSlePrivacyRestrictionUseCase
import kotlinx.coroutines.withContext
import logging.Log2

@Instrumented
internal class OpenPlayerScreenViaUniqueModel(
    private val dispatcherProvider: DispatcherProvider,
    private val openPlayerWithCoreSessionItem: OpenPlayerWithCoreSessionItem,
    private val getItemBasicDetailsFromUniqueModelUseCase: GetItemBasicDetailsFromUniqueModelUseCase,
    private val anyAssetToVideoMetaDataConverter: Transformer<Any, VideoMetaData>,
    private val shouldApplyCoppaUseCase: PrivacyRestrictionsCheck,
    private val getSlePrivacyRestrictionUseCase: GetSlePrivacyRestrictionUseCase,
) {
    suspend fun navigateToPlayer(
        tile: ContentMarker,
        playbackOrigin: PlaybackOrigin,
    ) {
        withContext(dispatcherProvider.io()) {
            val basicDetails =
                getItemBasicDetailsFromUniqueModelUseCase.execute(params = GetItemBasicDetailsFromUniqueModelUseCase.Params(content = tile))

            // Null details end the call here with a log entry, and the player is not opened.
            if (basicDetails == null) {
                Log2.log(message = { tileErrorMessage(tile) })
            } else {
                val videoMetaData = anyAssetToVideoMetaDataConverter.transform(basicDetails).let { vmd ->
                    if (vmd.isSle) {
                        vmd.applyPrivacyRestrictions(
                            getSlePrivacyRestrictionUseCase.getPrivacyRestrictions(
                                vmd.assetId ?: "",
                            ),
                        )
                    } else {
                        vmd
                    }
                }
                // A null restriction list is checked as empty. The check's result is passed
                // straight through as shouldApplyCoppa.
                val hasGDPRRestrictionsApplied = shouldApplyCoppaUseCase.isAllowed(videoMetaData.privacyRestrictions.orEmpty())
                val sessionItem =
                    createOvpSessionItem(
                        videoMetaData = videoMetaData,
                        origin = playbackOrigin,
                        shouldApplyCoppa = hasGDPRRestrictionsApplied,
                    )
                // This still runs in the IO context chosen above, not on the main dispatcher.
                openPlayerWithCoreSessionItem(
                    coreSessionItem = sessionItem,
                    streamPosition = videoMetaData.streamPosition,
                )
            }
        }
    }

    private fun tileErrorMessage(tile: ContentMarker) = "Could not navigate to player for tile ${tile.tileIdOf()}"

    /**
     * Merges restrictions without duplicates, keeping existing entries first: existing ["a","b"]
     * plus ["b","c"] gives ["a","b","c"]. All other fields come unchanged through copy.
     */
    private fun VideoMetaData.applyPrivacyRestrictions(privacyRestrictions: List<String>): VideoMetaData {
        return this.copy(privacyRestrictions = ArrayList((this.privacyRestrictions.orEmpty() + privacyRestrictions).toSet().toList()))
    }
}
