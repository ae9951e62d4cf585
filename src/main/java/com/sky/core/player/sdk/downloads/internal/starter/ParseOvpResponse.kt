/*
 * Turns the OVP initiate-download response held in the start state into a queued DownloadItem.
 * execute reads the options and the required response from the state, builds the item and returns
 * a copy of the state that carries it. Any exception while building is passed to
 * state.onDownloadError with the content id, the exception message and the Ovp error type. Headers
 * merge caller metadata with the onOvpResponse output.
 */
package com.sky.core.player.sdk.downloads.internal.starter

import android.net.Uri
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.util.ManifestManipulatorUtil
import com.sky.core.player.sdk.util.UrlUtil
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.exception.DownLoadErrorType
import app.playout.StreamFormat
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import download.DownloadStatus

@Instrumented
internal class ParseOvpResponse(
    private val urlUtil: UrlUtil,
    private val manifestManipulatorUtilFactory: (Uri.Builder) -> ManifestManipulatorUtil,
) : DownloadStep {

    override suspend fun execute(state: DownloadStartState): DownloadStartState {
        val downloadOptions = state.downloadOptions
        // This call sits outside the try, so its failures are not reported as OVP parse errors.
        val downloadResponse = state.requireDownloadResponse()
        val downloadItem = try {
            toDownloadItem(downloadOptions, downloadResponse)
        } catch (exception: Exception) {
            state.onDownloadError(
                "Failed to parse OVP response for ${downloadOptions.contentId}: ${exception.message}",
                DownLoadErrorType.Ovp,
            )
        }

        return state.copy(downloadItem = downloadItem)
    }

    private fun toDownloadItem(
        downloadOptions: DownloadOptions,
        downloadResponse: InitiateDownloadResponse,
    ): DownloadItem {
        val headers = mergeHeaders(downloadOptions, downloadResponse)
        val rawUrl = downloadResponse.streamUrlWithHighestCdnPriority
        val url = if (downloadOptions.usesManifestManipulator) addManifestParams(rawUrl) else rawUrl

        return DownloadItem(
            id = downloadResponse.transactionId,
            url = url,
            contentId = downloadResponse.contentId,
            state = DownloadStatus.Queued,
            transport = StreamFormat.valueOf(downloadResponse.asset.format.transport),
            metaData = headers,
        )
    }

    private fun addManifestParams(url: String): String =
        urlUtil.addParamsToUrl(url, emptyMap()) {
            manifestManipulatorUtilFactory(this)
                .appendForcedNarrativeParam()
                .enableAllAudioLanguages()
                .enableAllSubtitleLanguages()
        }

    private fun mergeHeaders(
        downloadOptions: DownloadOptions,
        downloadResponse: InitiateDownloadResponse,
    ): HashMap<String, String?> {
        val headers = hashMapOf<String, String?>()
        // Caller metadata goes in first, so a key that onOvpResponse also returns takes its value;
        // a null map from either source adds nothing.
        downloadOptions.metaData?.let { headers.putAll(it) }
        downloadOptions.onOvpResponse(downloadResponse)?.let { headers.putAll(it) }
        return headers
    }
}
