/*
 * Turns an OVP initiate-download response into a queued DownloadItem and schedules its preparation
 * on the foreground thread. Metadata from the options is merged with metadata derived from the
 * response. The stream URL is the one with the highest CDN priority, optionally extended with
 * manifest parameters, and the transport name picks the media type handed to the preparation task.
 * Both an unsupported transport and any exception thrown here delete the download and report an
 * error through the callback, and nothing is scheduled.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.downloads.DownloadState
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.exception.DownloadError

import java.util.HashMap

internal class InitiateDownloadHandler(
    private val options: DownloadOptions,
    private val manager: DownloadManagerImpl,
    private val callback: Completable<DownloadItem, DownloadError>
) : (InitiateDownloadResponse) -> Unit {
    override fun invoke(downloadResponse: InitiateDownloadResponse) {
        try {
            // Response-derived entries are put after the option entries, so on a duplicate key the
            // value from onOvpResponse wins; a null map from either source adds nothing.
            val metaData: HashMap<String, String> = hashMapOf()
            metaData.putAll(options.metaData.orEmpty())
            metaData.putAll(options.onOvpResponse.invoke(downloadResponse).orEmpty())

            val streamUrl = downloadResponse.getStreamUrlWithHighestCdnPriority()
            // Manifest parameters (see ManifestParamsConfigurer) are added only when manifest
            // manipulation is enabled; otherwise the stream URL is used unchanged.
            val url = when (options.usesManifestManipulator) {
                true -> {
                    manager.urlUtil.addParamsToUrl(
                        streamUrl,
                        emptyMap(),
                        ManifestParamsConfigurer(manager)
                    )
                }

                false -> {
                    streamUrl
                }
            }

            // The transaction id becomes the item id, and a missing protection asset id is stored
            // as an empty string. valueOf throws IllegalArgumentException for a name outside
            // OVP.Transport, which sends control to the catch block.
            val download = DownloadItem(
                id = downloadResponse.transactionId,
                contentId = downloadResponse.contentId,
                url = url,
                protectionSystemId = downloadResponse.protection.assetId ?: "",
                transportType = OVP.Transport.valueOf(downloadResponse.asset.format.transport),
                state = DownloadState.Queued,
                metaData = metaData
            )

            val mediaType = when (downloadResponse.asset.format.transport) {
                OVP.Transport.DASH.name -> "dash"
                OVP.Transport.HLS.name -> "hls"
                OVP.Transport.HSS.name -> "ss"
                else -> {
                    // Reached for a valid OVP.Transport name other than DASH, HLS or HSS. The null
                    // result makes the elvis below return without scheduling preparation.
                    manager.deleteDownload(download)
                    manager.notifyError(
                        "Unsupported transport type ${downloadResponse.asset.format.transport} for ${options.contentId}",
                        options.contentId,
                        download,
                        null, callback
                    )
                    null
                }
            } ?: return

            // Preparation is only queued here; the callback is completed later from the
            // DownloadHelper callbacks, not by this method.
            manager.threadScope.runInForeground(
                PrepareDownloadTask(
                    manager = manager,
                    url = url,
                    contentType = mediaType,
                    response = downloadResponse,
                    options = options,
                    item = download,
                    callback = callback
                )
            )
        } catch (e: Exception) {
            // The response-built item is out of scope in the catch, so a minimal item is rebuilt
            // from the content id with the transaction id as its id. This lets the delete and the
            // error report refer to the same id.
            val item = DownloadItem(options.contentId).copy(id = downloadResponse.transactionId)
            manager.deleteDownload(item)
            manager.notifyError(
                "Failed to parse OVP response for ${options.contentId}: ${e.message}",
                options.contentId,
                item,
                e,
                callback
            )
        }
    }
}
