/*
 * Turns the OVP initiate-download response and the caller's download options into a queued
 * DownloadItem that later steps read from the state. Metadata from the options and from the
 * options' OVP callback are merged, and the stream URL is taken from the highest-priority CDN. It
 * may pass through the URL utility when manifest manipulation is on. Any exception while building
 * the item is reported through the state's error handler with the OVP error type.
 */
package com.sky.core.player.sdk.downloads.internal.starter

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.downloads.DownloadState
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.exception.DownLoadErrorType
import com.sky.core.player.sdk.util.UrlUtil

internal class ValidateOvpResponse(
    private val urlUtil: UrlUtil,
    private val callback: (Any?) -> Unit
) : DownloadStep {
    override suspend fun execute(state: DownloadStartState): DownloadStartState {
        val downloadOptions = state.downloadOptions
        val initiateDownloadResponse = state.requireDownloadResponse()

        val downloadItem = try {
            buildDownloadItem(downloadOptions, initiateDownloadResponse)
        } catch (exception: Exception) {
            val errorMessage =
                "Failed to parse OVP response for ${downloadOptions.contentId}: ${exception.message}"
            // The catch branch's value is what onDownloadError returns, and that value is what
            // gets copied into the state.
            state.onDownloadError(errorMessage, DownLoadErrorType.Ovp)
        }

        return state.copy(downloadItem = downloadItem)
    }

    /**
     * Exceptions are not caught here, so a direct caller sees them unwrapped.
     */
    fun buildDownloadItem(
        downloadOptions: DownloadOptions,
        initiateDownloadResponse: InitiateDownloadResponse
    ): DownloadItem {
        val contentId = initiateDownloadResponse.contentId
        val transactionId = initiateDownloadResponse.transactionId

        //combine metaData and onOvpData
        val combinedMetaData = hashMapOf<String, String>()
        downloadOptions.metaData?.let { combinedMetaData.putAll(it) }
        val ovpData = downloadOptions.onOvpResponse(initiateDownloadResponse)
        // OVP data is merged second, so it wins on a shared key: options {"a":"1"} plus OVP
        // {"a":"2"} gives "a" to "2".
        ovpData?.let { combinedMetaData.putAll(ovpData) }

        //get the highest cdn priority stream url
        var streamUrl: String = initiateDownloadResponse.getStreamUrlWithHighestCdnPriority()
        if (downloadOptions.usesManifestManipulator) {
            streamUrl =
                urlUtil.addParamsToUrl(streamUrl, emptyMap()) { callback(it) }
        }
        val downloadItem = DownloadItem(
            transactionId = transactionId,
            url = streamUrl,
            contentId = contentId,
            licenseUrl = initiateDownloadResponse.protection.assetId ?: "",
            state = DownloadState.Queued,
            streamingType = OVP.Transport.valueOf(initiateDownloadResponse.asset.format.transport),
            metaData = combinedMetaData
        )

        return downloadItem
    }
}
