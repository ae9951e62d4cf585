/*
 * Runs offline DRM licence operations (listing, downloading, looking up and removing) on the
 * injected dispatcher by wrapping each OfflineLicenseManager call in withContext, so callers on
 * any coroutine context suspend instead of running the manager on their own thread. The wrapper
 * holds no state of its own and imposes no call order.
 */
package com.sky.core.player.sdk.downloads.internal.wrappers

import androidx.media3.exoplayer.offline.DownloadHelper
import app.drm.DrmSessionConfig
import com.comcast.helio.offline.OfflineLicense
import com.comcast.helio.offline.OfflineLicenseManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class OfflineLicenceManagerWrapper(
    private val licenseManager: OfflineLicenseManager,
    private val dispatcher: CoroutineDispatcher
) {
    suspend fun all(): List<OfflineLicense> {
        return withContext(dispatcher) {
            licenseManager.listLicenses()
        }
    }

    suspend fun download(downloadHelper: DownloadHelper, drmConfig: DrmSessionConfig, licenceId: String): OfflineLicense? {
        return withContext(dispatcher) {
            licenseManager.downloadLicense(
                downloadHelper,
                drmConfig,
                licenceId
            )
        }
    }

    /**
     * Only reads the stored licence for the id through getLicense; it starts nothing itself.
     */
    suspend fun initializedPlayback(licenceId: String): OfflineLicense? {
        return withContext(dispatcher) {
            licenseManager.getLicense(licenceId)
        }
    }

    private suspend fun expireLicense(licenceId: String): OfflineLicense? {
        return withContext(dispatcher) {
            licenseManager.getLicense(licenceId)
        }
    }

    /**
     * Returns Unit; any exception from removeLicense reaches the caller after the context switch.
     */
    suspend fun delete(licenceId: String) {
        withContext(dispatcher) {
            licenseManager.removeLicense(licenceId)
        }
    }

    /** [download] under the argument names the download steps use. */
    suspend fun downloadLicense(downloadHelper: DownloadHelper, drmConfig: DrmSessionConfig, contentUri: String): OfflineLicense? =
        download(downloadHelper, drmConfig, contentUri)
}
