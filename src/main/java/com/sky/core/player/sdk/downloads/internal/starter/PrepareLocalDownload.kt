/*
 * Builds and prepares a media3 DownloadHelper for the item's URL so its tracks can be chosen
 * later. Only DASH assets pass. The helper gets a DRM config for the response's protection type
 * and a fresh track selector, and the two are paired in a DownloadHelperHolder. The step suspends
 * until preparation reports back, then returns the holder for HandleTrackSelection.
 */
package com.sky.core.player.sdk.downloads.internal.starter

import androidx.media3.exoplayer.offline.DownloadHelper
import com.sky.core.player.sdk.downloads.internal.utils.DownloadTrackSelectionHelper
import com.sky.core.player.sdk.downloads.internal.wrappers.Media3DownloadManagerIntegration
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class PrepareLocalDownload(
    private val integration: Media3DownloadManagerIntegration,
) : DownloadStep {

    override suspend fun execute(state: DownloadStartState): DownloadStartState {
        val response = state.requireDownloadResponse()
        val options = state.downloadOptions
        // Any transport other than the exact string DASH throws IllegalStateException before any
        // helper is created.
        check(response.asset.format.transport == "DASH") {
            "Unsupported transport type ${response.asset.format.transport} for ${options.contentId}"
        }

        val url = state.requireDownloadItem().url
        val protectionType = response.protection.type
        val trackSelector = integration.createTrackSelector()
        val helper = integration.tracker.createDownloadHelper(
            url,
            DownloadTrackSelectionHelper.drmConfig(protectionType),
            trackSelector,
            emptyList(),
        )
        val holder = DownloadTrackSelectionHelper.DownloadHelperHolder(helper, trackSelector)
        // suspendCoroutine turns the prepare callback into a suspension, and onPrepared resumes
        // normally without looking at tracksInfoAvailable.
        suspendCoroutine<Unit> { continuation ->
            helper.prepare(object : DownloadHelper.Callback {
                override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
                    continuation.resume(Unit)
                }

                override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                    // The helper is released before the IOException is resumed into the caller, so
                    // a failed helper never reaches the returned state.
                    helper.release()
                    continuation.resumeWithException(e)
                }
            })
        }

        return state.copy(downloadHelperHolder = holder)
    }
}
