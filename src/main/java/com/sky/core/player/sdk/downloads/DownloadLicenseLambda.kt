/*
 * Fetches the offline license for a download and reports the outcome through the completable. The
 * manager makes the license request with the protection type from the OVP initiate response, the
 * download helper, the license URL and the session token. On success a debug line is logged and
 * the item is completed; on any exception the item is deleted and the error is passed on with the
 * content id.
 */
package com.sky.core.player.sdk.downloads

import com.google.android.exoplayer2.offline.DownloadHelper
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.exception.DownloadError

internal class DownloadLicenseLambda(
    private val manager: DownloadManagerImpl,
    private val options: DownloadOptions,
    private val response: InitiateDownloadResponse,
    private val helper: DownloadHelper,
    private val licenseUrl: String,
    private val sessionToken: String,
    private val completable: Completable<DownloadItem, DownloadError>,
    private val item: DownloadItem
) : () -> Unit {
    override fun invoke() {
            try {
                manager.downloadLicense(
                    options,
                    response.protection.type,
                    helper,
                    licenseUrl,
                    sessionToken
                )
                CvLog.d(manager.tag, null, LicenseDownloadedLogLambda(options))
                // This is reached only when the license call returns without throwing, so a
                // completed item here always has a license.
                completable.onComplete(item)
            } catch (e: Exception) {
                // The partly set-up download is removed before the caller learns of the failure.
                manager.deleteDownload(item)
                manager.notifyError(
                    "Failed to obtain offline license from OVP for ${options.contentId}: ${e.message}",
                    options.contentId,
                    item,
                    e,
                    completable
                )
        }
    }
}
