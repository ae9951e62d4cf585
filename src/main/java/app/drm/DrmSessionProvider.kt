/*
 * Gives Media3 a DRM session manager for each media item, building a new DefaultDrmSessionManager
 * only when the item's URI differs from the previous one and otherwise returning the cached
 * manager. Items without a URI, and devices below API 18, get the unsupported manager. Depending
 * on a config flag, the built manager is wrapped in SessionCachingDrmManager, which reuses
 * acquired sessions per event dispatcher.
 */
package app.drm

import android.net.Uri
import android.os.Build
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.drm.MediaDrmCallback
import logging.LogTag
import logging.log
import logging.tagFor
import app.player.retry.PlayerLoadErrorPolicy
import app.player3.LogLevel
import com.comcast.helio.api.player.PlayerComponentFactory

/**
 * Provider for DRM session managers
 */
class DrmSessionProvider(
    private val drmConfig: DrmSessionConfig,
    private val mediaDrmProvider: MediaDrmProvider,
    private val drmCallback: MediaDrmCallback,
    private val playerComponentFactory: PlayerComponentFactory
) : DrmSessionManagerProvider {

    private val logTag by lazy { LogTag(tagFor(this)) }

    /**
     * Cache key: a manager is rebuilt only when an item's URI differs from this one, so items A,
     * A, B build two managers.
     */
    private var lastDrmUri: Uri? = null
    private var cachedSessionManager: DrmSessionManager? = null

    @Synchronized
    override fun get(mediaItem: MediaItem): DrmSessionManager {
        var ret: DrmSessionManager

        val drmUri = mediaItem.localConfiguration?.uri

        logTag.log(LogLevel.DEBUG) { "vpt-457 get mediaItem: $mediaItem, drmUri: $drmUri" }

        ret = when {
            // A null URI returns DRM_UNSUPPORTED without touching the cache, so the sequence A, no
            // URI, A reuses A's manager.
            drmUri == null || Util.SDK_INT < 18 -> DrmSessionManager.DRM_UNSUPPORTED
            else -> {
                // On the first call lastDrmUri is null, so areEqual is false and a manager is
                // built.
                if (!Util.areEqual(lastDrmUri, drmUri)) {
                    lastDrmUri = drmUri
                    cachedSessionManager = if (drmConfig.useWrappedDrmSessionManager) {
                        wrapSessionManager(buildSessionManager())
                    } else {
                        buildSessionManager()
                    }
                }
                // Non-null because it is assigned every time lastDrmUri is set.
                cachedSessionManager!!
            }
        }

        return ret
    }

    fun buildSessionManager(): DefaultDrmSessionManager {
        // The manager gets its ExoMediaDrm from mediaDrmProvider for the configured key system,
        // allows several sessions, plays clear samples before keys arrive, and keeps sessions
        // alive for 300 seconds. It applies the offline key set id through setMode when one is
        // configured.
        return DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(drmConfig.keySystem.uuid) { scheme ->
                mediaDrmProvider.create()
            }
            .setMultiSession(true)
            .setPlayClearSamplesWithoutKeys(true)
            .setUseDrmSessionsForClearContent(*getDrmModes())
            .setLoadErrorHandlingPolicy(
                PlayerLoadErrorPolicy(
                    playerComponentFactory
                )
            )
            .setSessionKeepaliveMs(300_000L)
            .setKeyRequestParameters(drmConfig.optionalKeyRequestParameters)
            .build(drmCallback)
            .apply { drmConfig.offlineLicenseKeySetId?.let { setMode(0, it) } }
    }

    /**
     * Track types that use DRM sessions for clear content:
     * video only on the listed Amazon models, video and audio elsewhere.
     */
    private fun getDrmModes(): IntArray {
        return if ("Amazon" == Build.MANUFACTURER && (
                    "AFTMM" == Build.MODEL || "AFTKA" == Build.MODEL ||
                            "AFTR" == Build.MODEL || "AFTSSS" == Build.MODEL)
        ) intArrayOf(C.TRACK_TYPE_VIDEO) else intArrayOf(
            C.TRACK_TYPE_VIDEO,
            C.TRACK_TYPE_AUDIO
        )
    }

    private fun wrapSessionManager(drmSessionManager: DefaultDrmSessionManager): SessionCachingDrmManager {
        return SessionCachingDrmManager(drmSessionManager, mediaDrmProvider)
    }
}
