/*
 * Extends the default renderers factory by appending one ThumbnailRenderer after all default
 * renderers. The renderer list keeps the default order, so existing indices still point at the
 * same renderers.
 */
package app.download2

import a5.h_2
import android.content.Context
import android.os.Handler
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import com.newrelic.agent.android.instrumentation.Instrumented
import g5.j0_2

@Instrumented
class SafeRenderersFactory(context: Context) : DefaultRenderersFactory(context) {

    override fun createRenderers(
        eventHandler: Handler,
        videoRendererEventListener: j0_2,
        audioRendererEventListener: j4.s_2,
        textRendererOutput: h_2,
        metadataRendererOutput: u4.b_2
    ): Array<Renderer> {
        // Gets the defaults first so their count sets where the extra renderer goes.
        val renderers = super.createRenderers(
            eventHandler,
            videoRendererEventListener,
            audioRendererEventListener,
            textRendererOutput,
            metadataRendererOutput
        )
        // The default renderers, followed by one extra thumbnail renderer
        return Array(renderers.size + 1) { i ->
            if (i in renderers.indices) {
                renderers[i]
            } else {
                // Only reached once, at index renderers.size, the last slot.
                ThumbnailRenderer()
            }
        }
    }
}
