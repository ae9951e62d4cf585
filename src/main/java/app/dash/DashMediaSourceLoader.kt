/*
 * Turns an already loaded DashManifest into a media source that resumes at a given live position.
 * loadSource builds a media item from dashManifest.k with the DASH MIME type and hands it to
 * LivePositionMediaSourceFactory, which wraps the shared DASH factory. The factory's callback,
 * configureMediaSource, applies preferLiveConfigurationFromManifest to each source it creates. The
 * handler and LoadStateReporter are attached before the source is returned.
 */
package app.dash

import android.os.Handler
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.manifest.DashManifest
import app.player.retry.LoadStateReporter
import app.position.Position2
import x4.d0_2
import y3.r_2

internal class DashMediaSourceLoader(
    private val dashManifest: DashManifest,
    private val dashMediaSourceFactory: DashMediaSource.Factory,
    private val preferLiveConfigurationFromManifest: Boolean,
    private val handler: Handler,
    private val listener: LoadStateReporter,
) {

    fun loadSource(resumePosition: Position2): d0_2 {

        b4.a_2.f(
            dashManifest.k,
            "Manifest location cannot be null"
        )

        val mediaItemBuilder = r_2.c_2()
            .k(dashManifest.k)
            .g("application/dash+xml")

        val originalMediaItem = mediaItemBuilder.a()

        val mediaSource =
            LivePositionMediaSource.LivePositionMediaSourceFactory(
                baseFactory = dashMediaSourceFactory,
                liveResumePosition = resumePosition,
            ) { factory, item ->
                configureMediaSource(
                    loader = this,
                    factory = factory,
                    item = item
                )
            }
                .e(originalMediaItem)

        mediaSource.o(handler, listener)

        return mediaSource
    }

    private companion object {
        /**
         * Runs as the callback given to LivePositionMediaSourceFactory. The cast holds only while
         * the wrapped factory yields a DashMediaSource. The loader is passed in because companion
         * code has no outer instance.
         */
        private fun configureMediaSource(
            loader: DashMediaSourceLoader,
            factory: d0_2.a_2,
            item: r_2
        ): d0_2 {
            val mediaSource = factory.e(item)
            (mediaSource as DashMediaSource).h0(loader.preferLiveConfigurationFromManifest)
            return mediaSource
        }
    }
}
