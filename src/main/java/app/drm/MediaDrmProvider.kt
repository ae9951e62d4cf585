package app.drm

import androidx.media3.exoplayer.drm.ExoMediaDrm

/**
 * Provider for MediaDrm instance
 */
interface MediaDrmProvider {
    /**
     * Called by the session manager each time it needs a new ExoMediaDrm, so each call should give
     * a fresh instance.
     */
    fun create(): ExoMediaDrm
}
