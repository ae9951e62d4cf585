package media.audio2

import androidx.media3.exoplayer.y2_2
import j4.h0_2
import y3.y_2

/**
 * Media clock shared by several audio renderers. It reports the position and playback
 * parameters of the renderer currently attached to it.
 */
class SharedMediaClock : y2_2 {
    /** The shared clock is attached (tracks exclusively) to the renderer */
    private var renderer: h0_2? = null

    private companion object {
        private val DEFAULT_PARAMETERS = y_2(
            /* speed = */
            1.0f,
        )
    }

    /**
     * Returns the position of the attached renderer, or 0 when no renderer is attached.
     */
    override fun M(): Long = renderer?.M() ?: 0L

    /**
     * Attach [rendererToAttach] to the shared clock, applying any cached playback parameters.
     *
     * @param rendererToAttach [h0_2]
     */
    fun attachRenderer(rendererToAttach: h0_2) {
        // Cached parameters are applied before attaching, so the renderer starts with the last
        // parameters set on the clock. Nothing is cached until f is first called.
        playbackParameters?.run {
            rendererToAttach.f(this)
        }
        renderer = rendererToAttach
    }

    fun isAttached(renderer: h0_2): Boolean {
        // This is an identity comparison, so only the exact attached instance counts.
        return this.renderer === renderer
    }

    private var playbackParameters: y_2? = null

    override fun f(playbackParameters: y_2) {
        /**
         * Forward to the attached renderer and cache the parameters for renderers attached later.
         */
        renderer?.f(playbackParameters)
        // The cache is updated even when no renderer is attached.
        this.playbackParameters = playbackParameters
    }

    /**
     * Speed 1.0 is reported while no renderer is attached, even if other parameters were cached.
     */
    override fun g(): y_2 = renderer?.g() ?: DEFAULT_PARAMETERS
}
