/*
 * Builds a DASH media source for one ad, with its resume position applied. The manifest URL
 * becomes a MediaItem whose ads configuration points at the ad's VAST tag and carries the ad-break
 * and ad ids. That item goes to a LivePositionMediaSource factory, which wraps the supplied DASH
 * factory with the resume position and routes each inner source it creates through
 * createDashMediaSource. The handler/listener pair is attached to the finished source before it is
 * returned.
 */
package app.dash

import android.net.Uri
import android.os.Handler
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.h0
import app.position.Position2
import com.comcast.helio.ads.Ad
import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener

@Instrumented
internal class AdDashMediaSourceBuilder(
    private val manifestUrl: String,
    private val dashMediaSourceFactory: DashMediaSource.Factory,
    private val liveConfiguration: MediaItem.LiveConfiguration?,
    private val preferLiveConfigurationFromManifest: Boolean,
    private val handler: Handler,
    private val listener: MediaSourceEventListener,
    private val adBreakId: String,
    private val ad: Ad,
) {
    fun buildMediaSource(resumePosition: Position2): MediaSource {
        val manifestUri: Uri = Uri.parse(manifestUrl)
        // Throws if adTagUrl is null, so the ad must carry a VAST URL before this is called.
        val vastUri: Uri = Uri.parse(ad.adTagUrl!!)
        // Setting the MIME type explicitly marks the item as DASH instead of leaving the format to
        // be inferred from the URL.
        val mediaItem = MediaItem.Builder()
            .setUri(manifestUri)
            .setMimeType("application/dash+xml")
            .setAdsConfiguration(
                MediaItem.AdsConfiguration.Builder(vastUri)
                    .setAdsId(AdIdInfo(adBreakId, ad.id))
                    .build()
            )
        // The live configuration is applied only when one was supplied; when it is null the
        // builder's default is kept.
        liveConfiguration?.let { mediaItem.setLiveConfiguration(it) }
        // The lambda hands creation of the inner source back to this class, so the preference in
        // createDashMediaSource reaches the wrapped DASH source.
        val mediaSourceFactory = LivePositionMediaSource.LivePositionMediaSourceFactory(
            dashMediaSourceFactory,
            resumePosition,
        ) { factory, item ->
            createDashMediaSource(factory, item)
        }
        val mediaSource = mediaSourceFactory
            .createMediaSource(mediaItem.build())
        // The listener is registered on the outer source returned by the wrapper, and its
        // callbacks run on the given handler's thread.
        mediaSource.addEventListener(handler, listener)
        return mediaSource
    }

    // Passes the live-configuration preference on to every DASH source created.
    private fun createDashMediaSource(
        factory: MediaSource.Factory,
        item: MediaItem,
    ): MediaSource {
        // The cast throws ClassCastException unless the factory yields a DashMediaSource, so only
        // a DASH factory may be passed in.
        val mediaSource = factory.createMediaSource(item)
        (mediaSource as DashMediaSource)
            .h0(preferLiveConfigurationFromManifest)
        return mediaSource
    }

    /**
     * As a data class, two instances with equal break and ad ids compare equal, so the ads id is
     * matched by value.
     */
    @Instrumented
    internal data class AdIdInfo(
        val adBreakId: String,
        val adId: String,
    )

}
