/*
 * Holds one MediaDrm resolved from the DI container, releases it on close and swaps in a fresh one
 * on release, so the provider stays usable. applyProtection does no DRM work and reports success
 * at once.
 */
package drm

import android.media.MediaDrm
import logging.Logger2
import logging.logTag
import app.player.errors.DrmError
import app.player.errors.PlaybackDrmError
import app.player.errors.ThemeProvider
import app.player3.LogLevel
import app.playout.Protection
import com.sky.core.player.sdk.common.OnceCallbacks
import com.sky.core.player.sdk.playerEngine.drm.DrmProvider
import com.sky.core.player.sdk.util.releaseDrm
import java.util.UUID
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

open class MediaDrmProvider(private val kodein: DI) : DrmProvider {
    /**
     * Built during construction, so the container must already bind the UUID and the MediaDrm
     * factory.
     */
    private var mediaDrm: MediaDrm = createMediaDrm()

    override fun applyProtection(protection: Protection, completable: OnceCallbacks<Unit, DrmError>) {
        completable.onComplete(Unit)
    }

    override fun closeDrm(reportNonFatal: ((ThemeProvider) -> Unit)?) {
        try {
            mediaDrm.releaseDrm()
        } catch (ex: NullPointerException) {
            reportNonFatal?.invoke(PlaybackDrmError("DRM_SAFE_CLOSE_NPE", false, ex))
            val tag = logTag()
            val logger = Logger2
            val level = LogLevel.ERROR
            if (level == LogLevel.NONE) {
                throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
            }
            if (logger.isLoggable(level)) {
                logger.writer.log(level.priority, tag, ex, "MediaDrm.safeClose() NullPointerException")
            }
        }
    }

    override fun release() {
        closeDrm()
        // Because the old instance is closed before it is replaced, later closeDrm calls act on
        // the new instance.
        mediaDrm = createMediaDrm()
    }

    private fun createMediaDrm(): MediaDrm =
        with(kodein.direct) {
            // The tagged UUID binding is passed as the argument of the MediaDrm factory binding.
            val uuid = instance<UUID>(tag = "mediadrm-uuid")

            instance<UUID, MediaDrm>(tag = null, arg = uuid)
        }
}
