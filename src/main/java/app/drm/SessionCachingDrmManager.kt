/*
 * Wraps a DefaultDrmSessionManager so that each event dispatcher gets one DRM session, which is
 * reused on later acquisitions instead of acquiring a new one. All other DrmSessionManager calls
 * pass straight through to the wrapped manager. Sessions are handed out inside CountingDrmSession,
 * whose release does nothing. When a player releases its session, the underlying session therefore
 * stays acquired and the cache entry stays in place.
 */
package app.drm

import android.os.Looper
import androidx.media3.common.Format
import androidx.media3.decoder.CryptoConfig
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import logging.LogTag
import logging.log
import logging.tagFor
import app.player3.LogLevel
import java.util.UUID

class SessionCachingDrmManager(
    private val drmSessionManager: DefaultDrmSessionManager,
    private val mediaDrmProvider: MediaDrmProvider
) : DrmSessionManager {

    private val logTag by lazy { LogTag(tagFor(this)) }

    /**
     * A null dispatcher is never stored, so an acquisition without a dispatcher always gets a
     * fresh session.
     */
    private val sessionsByDispatcher = mutableMapOf<DrmSessionEventListener.EventDispatcher?, CountingDrmSession>()

    /**
     * Wraps a [DrmSession], counting its acquisitions; releasing it does not release the wrapped session.
     */
    private class CountingDrmSession(private val drmSession: DrmSession) : DrmSession {

        private var acquireCount = 0
        private var eventDispatcher: DrmSessionEventListener.EventDispatcher? = null

        private val logTag by lazy { LogTag(tagFor(this)) }

        override fun release(eventDispatcher: DrmSessionEventListener.EventDispatcher?) {
            // The wrapped session is not released here.
        }

        override fun getError(): DrmSession.DrmSessionException? {
            return drmSession.getError()
        }

        override fun getCryptoConfig(): CryptoConfig? {
            return drmSession.getCryptoConfig()
        }

        override fun queryKeyStatus(): Map<String, String>? {
            return drmSession.queryKeyStatus()
        }

        override fun getSchemeUuid(): UUID {
            return drmSession.getSchemeUuid()
        }

        override fun getState(): Int {
            return drmSession.getState()
        }

        // Each call forwards to the wrapped session, so every acquire adds a reference there,
        // while release here drops none.
        override fun acquire(eventDispatcher: DrmSessionEventListener.EventDispatcher?) {
            this.eventDispatcher = eventDispatcher
            drmSession.acquire(eventDispatcher)
            acquireCount++
        }

        override fun getOfflineLicenseKeySetId(): ByteArray? {
            return drmSession.getOfflineLicenseKeySetId()
        }

        override fun requiresSecureDecoder(mimeType: String): Boolean {
            return drmSession.requiresSecureDecoder(mimeType)
        }
    }

    override fun prepare() {
        drmSessionManager.prepare()
    }

    override fun preacquireSession(
        eventDispatcher: DrmSessionEventListener.EventDispatcher?,
        format: Format
    ): DrmSessionManager.DrmSessionReference {
        return drmSessionManager.preacquireSession(eventDispatcher, format)
    }

    override fun acquireSession(
        eventDispatcher: DrmSessionEventListener.EventDispatcher?,
        format: Format
    ): DrmSession? {
        // A cache hit returns the same wrapper without asking the wrapped manager, so the format
        // is ignored. For example, a second call on the same dispatcher with a different DRM
        // format still gets the first session.
        sessionsByDispatcher[eventDispatcher]?.let {
            logTag.log(LogLevel.INFO) { "Using existing session." }
            return it
        }

        logTag.log(LogLevel.INFO) { "Acquiring session." }

        val session = drmSessionManager.acquireSession(eventDispatcher, format)
        // A null session from the wrapped manager is returned as is, and nothing is cached.
        val retSession = session?.let { CountingDrmSession(it) }

        if (retSession != null) {
            eventDispatcher?.let {
                sessionsByDispatcher[it] = retSession
            }
        }

        return retSession
    }

    override fun getCryptoType(format: Format): Int {
        return drmSessionManager.getCryptoType(format)
    }

    override fun setPlayer(playbackLooper: Looper, playerId: PlayerId) {
        drmSessionManager.setPlayer(playbackLooper, playerId)
    }

    /**
     * Releases only the wrapped manager. The map keeps its entries, so a later acquire on the same
     * dispatcher returns the old wrapper.
     */
    override fun release() {
        drmSessionManager.release()
    }
}
