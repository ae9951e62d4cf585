/*
 * Turns a manifest URL into a media source that starts from a given resume position. It wraps the
 * shared factory in a LivePositionMediaSourceFactory and attaches the listener on the given
 * handler before returning the source.
 */
package media

import android.net.Uri
import android.os.Handler
import app.dash.LivePositionMediaSource
import app.position.Position2
import com.newrelic.agent.android.instrumentation.Instrumented
import x4.d0_2
import x4.n0_2
import x4.y0_2
import y3.r_2

@Instrumented
public class ProgressiveMediaLoader(
    private val manifestUrl: String,
    private val progressiveMediaSourceFactory: y0_2.b_2,
    private val handler: Handler,
    private val listener: n0_2
) {

    /**
     * Passed below as a function reference, so the wrapping factory builds the inner source by
     * calling e on the factory it holds.
     */
    private fun createMediaSource(factory: d0_2.a_2, item: r_2): d0_2 = factory.e(item)

    public fun load(resumePosition: Position2): d0_2 {
        val mediaSource = LivePositionMediaSource.LivePositionMediaSourceFactory(
            progressiveMediaSourceFactory,
            resumePosition,
            ::createMediaSource
        ).e(
            r_2.c_2()
                .k(Uri.parse(manifestUrl))
                .g(
                    "application/mp4"
                )
                .a()
        ).apply {
            // The handler and listener are attached before the source is returned.
            o(handler, listener)
        }

        return mediaSource
    }
}
