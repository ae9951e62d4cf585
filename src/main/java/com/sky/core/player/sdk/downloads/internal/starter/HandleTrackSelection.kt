/*
 * Picks which tracks a prepared download will fetch. It reads the DRM type from the download
 * response and takes the helper holder that PrepareLocalDownload stored. It asks the track
 * selection helper for candidate tracks and then hands them to the caller's track selector. The
 * selector's answer is logged and returned as trackSelectionResult in a copy of the start state,
 * so downloadResponse and downloadHelperHolder must already be set.
 */
package com.sky.core.player.sdk.downloads.internal.starter

import android.content.Context
import android.media.MediaDrm
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.downloads.Track
import com.sky.core.player.sdk.common.withCompletable
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.downloads.internal.utils.DownloadTrackSelectionHelper
import com.sky.core.player.sdk.downloads.internal.utils.requiresSoftwareDecoding
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class HandleTrackSelection(
    private val trackSelectionHelper: DownloadTrackSelectionHelper,
    private val mediaDrm: MediaDrm,
    private val dispatcher: CoroutineDispatcher,
    private val context: Context,
) : DownloadStep {

    override suspend fun execute(state: DownloadStartState): DownloadStartState {
        val options = state.downloadOptions
        val response = state.requireDownloadResponse()
        // checkNotNull throws IllegalStateException when no earlier step stored a helper holder,
        // so this step must run after preparation.
        val helperHolder = checkNotNull(state.downloadHelperHolder)
        val protectionType = response.protection.type
        val selected = requestTrackSelection(helperHolder, options, protectionType)
        return state.copy(trackSelectionResult = selected)
    }

    private suspend fun requestTrackSelection(
        holder: DownloadTrackSelectionHelper.DownloadHelperHolder,
        options: DownloadOptions,
        protectionType: DrmType,
    ): Set<Track> {
        // The software decoding flag is worked out from the context, the options and the DRM type,
        // and it is passed to the helper along with minQuality and audioLanguages.
        val softwareDecodingRequired = requiresSoftwareDecoding(context, options, protectionType)
        // If the helper returns null, orEmpty turns it into an empty collection, so the selector
        // is still asked, just with no candidates.
        val trackData = trackSelectionHelper.selectTracksForDownload(
            holder,
            protectionType,
            mediaDrm,
            softwareDecodingRequired,
            options.minQuality,
            options.audioLanguages,
        ).orEmpty()
        // The selector is invoked on the injected dispatcher, and the selected set comes back
        // through the completable handed to it by withCompletable.
        val selected: Set<Track> = withContext(dispatcher) {
            withCompletable { completable ->
                options.trackSelector.onTrackSelectionRequested(trackData, completable)
            }
        }
        CvsdkLog.log(LogLevel.INFO, logTag) {
            buildString {
                // appendTrackList is reached through the DownloadTrackSelectionHelper object as
                // receiver, and it writes the header and the selected tracks into the builder.
                with(DownloadTrackSelectionHelper) { appendTrackList(selected, "Selected tracks (${options.trackSelector}):") }
            }
        }
        return selected
    }

    private val logTag = resolveTag(null)
}
