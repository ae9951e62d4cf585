/*
 * Creates ExoMediaDrm instances through the given creator and records each one, so that releaseAll
 * can release all of them together.
 */
package app.drm

import java.util.Collections
import androidx.media3.exoplayer.drm.ExoMediaDrm

class MediaRefPool(
    private val creator: () -> ExoMediaDrm,
) : MediaDrmProvider {
    private val refs = Collections.synchronizedCollection(mutableListOf<ExoMediaDrm>())

    @Synchronized
    fun releaseAll() {
        refs.forEach(ExoMediaDrm::release)
        // Clearing after release stops a later releaseAll from releasing the same instances again.
        refs.clear()
    }

    @Synchronized
    override fun create(): ExoMediaDrm = creator().also(refs::add)
}
