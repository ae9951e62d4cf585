/*
 * Step that, when the initiate-download response carries a licence URL, fetches an offline DRM
 * licence and caches it. execute takes the download helper, the response and the item URL from the
 * shared state and passes them down. The protection type then picks the path: Widevine builds a
 * session config and downloads through the licence manager wrapper, None does nothing, and any
 * other type throws. The state itself is returned unchanged.
 */
package com.sky.core.player.sdk.downloads.internal.starter

import android.content.Context
import app.drm.DrmScheme
import app.drm.DrmSessionConfig
import com.comcast.helio.offline.OfflineLicense
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.downloads.internal.state.CachedOfflineState
import com.sky.core.player.sdk.downloads.internal.utils.requiresSoftwareDecoding
import com.sky.core.player.sdk.downloads.internal.wrappers.OfflineLicenceManagerWrapper
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.data.DrmType
import androidx.media3.exoplayer.offline.DownloadHelper

@Instrumented
internal class DownloadAndStoreLicenseStep(
    private val cachedOfflineState: CachedOfflineState,
    private val licenceManagerWrapper: OfflineLicenceManagerWrapper,
    private val context: Context,
) : DownloadStep {

    override suspend fun execute(state: DownloadStartState): DownloadStartState {
        downloadLicenseForResponse(
            downloadHelper = state.requireDownloadHelperHolder().downloadHelper,
            downloadResponse = state.requireDownloadResponse(),
            downloadOptions = state.downloadOptions,
            contentUri = state.requireDownloadItem().url,
        )
        return state
    }

    private suspend fun downloadLicenseForResponse(
        downloadHelper: DownloadHelper,
        downloadResponse: InitiateDownloadResponse,
        downloadOptions: DownloadOptions,
        contentUri: String,
    ) {
        // A null licence acquisition URL ends the step quietly, so the protection type is never
        // checked and nothing is cached.
        val licenseUrl = downloadResponse.protection.licenceAcquisitionUrl ?: return

        downloadForProtection(
            downloadOptions = downloadOptions,
            protectionType = downloadResponse.protection.type,
            downloadHelper = downloadHelper,
            licenseUrl = licenseUrl,
            contentUri = contentUri,
        )
    }

    private suspend fun downloadAndStoreLicense(
        drmConfiguration: DrmSessionConfig,
        downloadHelper: DownloadHelper,
        contentUri: String,
    ) {
        // A null result from the wrapper also ends the step without caching anything.
        val initialOfflineLicense: OfflineLicense = licenceManagerWrapper
            .downloadLicense(downloadHelper = downloadHelper, drmConfig = drmConfiguration, contentUri = contentUri)
            ?: return

        // The cached licence is a copy of the downloaded one with its element set to an empty byte
        // array; its other fields are kept.
        val managedLicense = initialOfflineLicense.copy(
            element = byteArrayOf(),
        )

        cachedOfflineState.putLicense(managedLicense)
    }

    private suspend fun downloadForProtection(
        downloadOptions: DownloadOptions,
        protectionType: DrmType,
        downloadHelper: DownloadHelper,
        licenseUrl: String,
        contentUri: String,
    ) {
        when (protectionType) {
            // Widevine uses the response's licence URL, and whether software-backed key decoding
            // is forced is decided from the context and download options.
            DrmType.Widevine -> downloadAndStoreLicense(
                drmConfiguration = DrmSessionConfig(
                    keySystem = DrmScheme.Widevine,
                    licenseServerUrl = licenseUrl,
                    forceSoftwareBackedDrmKeyDecoding = requiresSoftwareDecoding(
                        context,
                        downloadOptions,
                        DrmType.Widevine,
                    ),
                ),
                downloadHelper = downloadHelper,
                contentUri = contentUri,
            )

            // None needs no licence. Any DrmType other than Widevine or None reaches the else
            // branch, and its UnsupportedOperationException propagates out of execute.
            DrmType.None -> { /* No license required */ }
            else -> throw UnsupportedOperationException("Unsupported protection type $protectionType")
        }
    }
}
