/*
 * Builds a DASH media source for plain content, following the same path as the ad builder but with
 * no ads configuration. The manifest URL becomes a MediaItem, with live configuration added only
 * when supplied. The item is passed to a LivePositionMediaSource factory that carries the resume
 * position and delegates inner source creation to createDashMediaSource. The handler/listener pair
 * is attached to the result before it is returned.
 */
package app.dash

import android.net.Uri
import android.os.Handler
import androidx.media3.exoplayer.dash.DashMediaSource
import app.position.ResumePosition
import com.newrelic.agent.android.instrumentation.Instrumented
import x4.MediaSource
import x4.MediaSourceEventListener
import y3.MediaItem

@Instrumented
internal class DashMediaSourceBuilder(
    private val manifestUrl: String,
    private val dashMediaSourceFactory: DashMediaSource.Factory,
    private val liveConfiguration: MediaItem.LiveConfiguration?,
    private val preferLiveConfigurationFromManifest: Boolean,
    private val handler: Handler,
    private val listener: MediaSourceEventListener,
) {
    fun buildMediaSource(resumePosition: ResumePosition): MediaSource {
        val manifestUri: Uri = Uri.parse(manifestUrl)
        // No ads configuration is set, so the item holds only the content manifest.
        val mediaItem = MediaItem.Builder()
            .setUri(manifestUri)
            .setMimeType("application/dash+xml")
        liveConfiguration?.let { mediaItem.setLiveConfiguration(it) }
        val mediaSourceFactory = LivePositionMediaSource.LivePositionMediaSourceFactory(
            dashMediaSourceFactory,
            resumePosition,
        ) { factory, item ->
            createDashMediaSource(factory, item)
        }
        val mediaSource = mediaSourceFactory
            .createMediaSource(mediaItem.build())
        // Events from the wrapping source are delivered to the listener on the handler's thread.
        mediaSource.addEventListener(handler, listener)
        return mediaSource
    }

    // Passes the live-configuration preference on to every DASH source created.
    private fun createDashMediaSource(
        factory: MediaSource.Factory,
        item: MediaItem,
    ): MediaSource {
        // This throws ClassCastException if the supplied factory produces anything other than a
        // DashMediaSource.
        val mediaSource = factory.createMediaSource(item)
        (mediaSource as DashMediaSource)
            .h0(preferLiveConfigurationFromManifest)
        return mediaSource
    }

}
