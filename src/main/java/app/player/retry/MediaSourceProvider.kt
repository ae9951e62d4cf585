/*
 * Turns a playback item into a media3 MediaSource by checking its runtime type and handing it to
 * one of six private builders, each delegating to an injected factory. Every builder passes the
 * same LoadStateReporter as listener, so each source it creates reports load activity to that one
 * reporter. Each result is then passed through resumeAt with the shared resumePosition. Items of
 * any other type throw IllegalArgumentException.
 */
package app.player.retry

import androidx.media3.exoplayer.source.MediaSource
import position.ResumePosition
import app.position.PositionSource
import app.dash.DashSourceFactory
import app.dash.DashUrlMedia
import app.dash.ElteRoDashUrlMedia
import app.dash.DashManifestHolder
import app.dash.DashPlaybackSource
import app.dash.DashDownloadSource
import app.media.offline.OfflineMediaSourceFactory
import app.media.offline.OfflineMediaItem
import media.source.MediaSourceCreator
import media.source.CachedStreamItem
import media.MediaSourceFactoryProvider
import media.ProgressiveMedia
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * MediaSourceProvider is responsible for providing the correct media source
 * for the player depending on the type of the media.
 */
@Instrumented
internal class MediaSourceProvider(
    private val resumePosition: ResumePosition,
    private val mediaSourceEventListener: LoadStateReporter,
    private val dashBuildStrategyFactory: DashSourceFactory,
    private val offlineBuildStrategyFactory: OfflineMediaSourceFactory,
    private val cachedBuildStrategyFactory: MediaSourceCreator,
    private val progressiveBuildStrategyFactory: MediaSourceFactoryProvider,
) {

    /**
     * Function references to the private builders, called from createMediaSource;
     * dashManifestSourceFactory refers to buildClippedSource, and manifestSourceFactory refers to
     * buildDashManifestSource.
     */
    private val dashUrlSourceFactory = ::buildDashUrlSource

    private val dashManifestSourceFactory = ::buildClippedSource

    private val manifestSourceFactory = ::buildDashManifestSource

    private val offlineSourceFactory = ::buildOfflineSource

    private val cachedSourceFactory = ::buildCachedSource

    private val progressiveSourceFactory = ::buildProgressiveSource

    /**
     * Inside with, the factory is the receiver, so createMediaSource on the item can resolve to an
     * extension declared on that factory; the DASH builders below use the same pattern.
     */
    private fun buildCachedSource(media: CachedStreamItem): MediaSource {
        with(cachedBuildStrategyFactory) {
            return media.createMediaSource(mediaSourceEventListener).resumeAt(resumePosition)
        }
    }

    /**
     * Builds from the manifest the holder carries.
     */
    private fun buildDashManifestSource(media: DashManifestHolder): MediaSource {
        with(dashBuildStrategyFactory) {
            return media.manifest
                .createManifestSource(mediaSourceEventListener)
                .resumeAt(resumePosition)
        }
    }

    /**
     * Builds from the value the item carries, through createCdnSource.
     */
    private fun buildDashUrlSource(media: DashUrlMedia): MediaSource {
        with(dashBuildStrategyFactory) {
            return media.value
                .createCdnSource(mediaSourceEventListener)
                .resumeAt(resumePosition)
        }
    }

    /**
     * Unlike the other DASH builders, this one starts from the guid and also passes the ad break
     * id and the ad to createStreamSource.
     */
    private fun buildClippedSource(media: ElteRoDashUrlMedia): MediaSource {
        with(dashBuildStrategyFactory) {
            return media.guid.createStreamSource(
                mediaSourceEventListener,
                media.adBreakId,
                media.ad,
            )
                .resumeAt(resumePosition)
        }
    }

    /**
     * Offline and progressive sources come from plain member calls with named arguments rather
     * than from extensions inside with.
     */
    private fun buildOfflineSource(media: OfflineMediaItem): MediaSource {
        return offlineBuildStrategyFactory.createOfflineMedia(
            media = media,
            listener = mediaSourceEventListener,
        ).resumeAt(resumePosition)
    }

    private fun buildProgressiveSource(media: ProgressiveMedia): MediaSource {
        return progressiveBuildStrategyFactory.createLoader(
            uri = media.value,
            listener = mediaSourceEventListener,
        ).resumeAt(resumePosition)
    }

    fun createMediaSource(media: PositionSource): MediaSource {
        // ElteRoDashUrlMedia must be checked before DashUrlMedia in case it is a subtype of
        // it; the first matching branch wins, so reordering changes which builder runs.
        return when (media) {
            is ElteRoDashUrlMedia -> {
                dashManifestSourceFactory(media)
            }
            is DashUrlMedia -> {
                dashUrlSourceFactory(media)
            }
            is DashManifestHolder -> {
                manifestSourceFactory(media)
            }
            is ProgressiveMedia -> {
                progressiveSourceFactory(media)
            }
            is DashPlaybackSource -> {
                // Passing the smart-cast item to a builder that takes OfflineMediaItem compiles
                // only if DashPlaybackSource is a subtype of OfflineMediaItem; the same applies to
                // DashDownloadSource and CachedStreamItem below.
                offlineSourceFactory(media)
            }
            is DashDownloadSource -> {
                cachedSourceFactory(media)
            }
            else -> throw IllegalArgumentException("Media type not supported")
        }
    }
}
