/*
 * Builds DASH media sources for ad URIs and rejects any item whose URI path is absent or is not
 * detected as a DASH manifest. Player settings are read once, at construction, and are passed to
 * the manifest parser as EAC3, 60fps and 4K track flags, an out-of-memory workaround flag and a
 * preferred text format. The load error policy starts as a no-retry policy and can be replaced
 * through setLoadErrorHandlingPolicy before createMediaSource is called. DRM provider calls are
 * ignored. createAdMediaSourceFromUri wraps the built source in a single-item source list.
 */
package com.comcast.helio.ads.insert

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.comcast.helio.ads.AdManifestType
import com.comcast.helio.ads.detectAdManifestType
import com.comcast.helio.api.player.BasePlayer
import com.comcast.helio.api.player.PlayerSettings
import com.comcast.helio.source.dash.HelioDashManifestParser
import app.mediasource.SingleMediaSourceList
import app.player.retry.NoRetryLoadErrorPolicy

internal class DashAdSourceFactory(
    private val httpDataSourceFactory: HttpDataSource.Factory,
    playerComponentFactory: BasePlayer,
) : MediaSource.Factory {
    private val playerComponents: PlayerSettings = playerComponentFactory.playerSettings
    /**
     * Defaults to no retries and is applied to every source built after it is set.
     */
    private var loadErrorHandlingPolicy: LoadErrorHandlingPolicy = NoRetryLoadErrorPolicy()

    /**
     * The provider is discarded, so sources built here never receive it.
     */
    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory {
        return this
    }

    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory {
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy
        return this
    }

    override fun getSupportedTypes(): IntArray {
        return intArrayOf(C.TYPE_DASH)
    }

    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        val filePath = mediaItem.localConfiguration?.uri?.path
        // A missing localConfiguration, uri or path all lead to this same exception, for example a
        // URI that has no path component.
        val manifestType = filePath?.let { detectAdManifestType(it) } ?: throw IllegalArgumentException("Ad URIs must not be null")
        when (manifestType) {
            AdManifestType.DASH -> Unit
            AdManifestType.UNSUPPORTED -> throw IllegalArgumentException("Ad URIs must have a valid DASH file extension")
        }

        return DashMediaSource.Factory(httpDataSourceFactory)
            .c(true)
            .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
            .setManifestParser(
                HelioDashManifestParser(
                    null,
                    !playerComponents.eac3Supported,
                    !playerComponents.is60fpsSupported,
                    playerComponents.exclude4kTracks,
                    applyOOM4kWorkaround = playerComponents.apply4k60fpsOutOfMemoryTracksWorkaround,
                    preferredTextTrackFormatType = playerComponents.preferredTextTrackFormatType,
                ),
            )
            .createMediaSource(mediaItem)
    }

    /**
     * Throws the same IllegalArgumentException as createMediaSource when the URI path is missing
     * or is not DASH.
     */
    fun createAdMediaSourceFromUri(uri: Uri): SingleMediaSourceList {
        return SingleMediaSourceList(createMediaSource(MediaItem.fromUri(uri)))
    }
}
