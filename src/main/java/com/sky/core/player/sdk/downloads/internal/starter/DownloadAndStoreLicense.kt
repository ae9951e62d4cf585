/*
 * Acquires a DRM license for the content to be downloaded and stores it in the cached offline
 * state, as one step of the download start sequence. execute needs the download helper holder,
 * response and item to be set by earlier steps, or checkNotNull throws. Only Widevine with a
 * licence acquisition URL fetches a license. The state is returned unchanged.
 */
package com.sky.core.player.sdk.downloads.internal.starter

import android.content.Context
import androidx.media3.exoplayer.offline.DownloadHelper
import com.comcast.helio.drm.DrmConfig
import com.comcast.helio.drm.KeySystem
import com.comcast.helio.offline.OfflineLicense
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.downloads.internal.state.CachedOfflineState
import com.sky.core.player.sdk.downloads.internal.state.OfflineLicenseUpdate
import com.sky.core.player.sdk.downloads.internal.utils.requiresSoftwareDecoding
import com.sky.core.player.sdk.downloads.internal.wrappers.OfflineLicenceManagerWrapper

/**
 * Offline step to download the necessary DRM license and store it for offline playback.
 */
internal class DownloadAndStoreLicense(
    private val cachedOfflineState: CachedOfflineState,
    private val licenceManagerWrapper: OfflineLicenceManagerWrapper,
    private val context: Context,
) : DownloadStep {

    override suspend fun execute(state: DownloadStartState): DownloadStartState {
        // Throws IllegalStateException when no earlier step set the helper holder.
        val selectedDownloadHelper = checkNotNull(state.downloadHelperHolder).downloadHelper
        val response = state.requireDownloadResponse()
        val options = state.downloadOptions
        val contentUrl = state.requireDownloadItem().url

        val drmType: DrmType? = response.protection.type
        // With no licence URL the whole block is skipped, so even an unsupported DRM type passes
        // without error.
        response.protection.licenceAcquisitionUrl?.let { url ->
            when (drmType) {
                DrmType.Widevine -> {
                    // Whether software decoding is needed is derived from the context and download
                    // options for Widevine.
                    val drmConfig = DrmConfig(
                        keySystem = KeySystem.Widevine,
                        licenseServerUrl = url,
                        useSoftwareDecoding = requiresSoftwareDecoding(context, options, DrmType.Widevine),
                    )
                    downloadAndStoreLicense(
                        drmConfig = drmConfig,
                        downloadHelper = selectedDownloadHelper,
                        url = contentUrl
                    )
                }

                // None needs no license; any other type reaches error, which throws
                // IllegalStateException.
                DrmType.None -> {} // nop
                else -> error("Unsupported protection type $drmType")
            }
        }

        return state
    }

    private suspend fun downloadAndStoreLicense(
        drmConfig: DrmConfig,
        downloadHelper: DownloadHelper,
        url: String
    ) {
        val offlineLicense: OfflineLicense? =
            licenceManagerWrapper.download(downloadHelper, drmConfig, url)

        // A null license from the wrapper is silently ignored: nothing is written and no error is
        // raised.
        if (offlineLicense != null) {
            // The update is built from a copy of the license made with an empty byte array and
            // zero durationLeft.
            val update = OfflineLicenseUpdate(
                cachedOfflineState,
                offlineLicense.a(byteArray = ByteArray(0), durationLeft = 0),
                1,
            )
            cachedOfflineState.write(update)
        }
    }
}
