/*
 * Registers a renderer for custom track type 10001. It claims thumbnail formats so such tracks get
 * a renderer, but it draws nothing and is never ready or ended.
 */
package app.download2

import androidx.media3.common.Format
import androidx.media3.exoplayer.BaseRenderer
import androidx.media3.exoplayer.RendererCapabilities
import com.newrelic.agent.android.instrumentation.Instrumented
import y3.v_2

// Uses a custom track type for thumbnail tracks
@Instrumented
class ThumbnailRenderer : BaseRenderer(10001) {

    override fun getName(): String = ThumbnailRenderer::class.java.simpleName

    override fun render(positionUs: Long, elapsedRealtimeUs: Long) {}

    /**
     * Never ending keeps the player from treating this track as finished.
     */
    override fun isEnded(): Boolean = false

    override fun supportsFormat(format: Format): Int {
        // 4 is the handled format level and 0 the unsupported type level in RendererCapabilities.
        return if (format.a?.contains("thumbnails") == true && v_2.q(format.p)) {
            RendererCapabilities.create(4)
        } else {
            RendererCapabilities.create(0)
        }
    }

    override fun isReady(): Boolean = false
}
