/*
 * Wraps a child media source and rewrites the default position of its timeline windows to a start
 * offset computed from a date-based resume position. Each timeline the child reports is wrapped in
 * a forwarding timeline whose getWindow asks StartPositionResolver for the offset and stores the
 * answer in the source, so later windows and refreshes reuse it. The resolver measures the resume
 * date against the live window's start, using a DASH manifest reference when one can be read. The
 * nested factory builds the child through a supplied block and pairs it with a fresh resolver.
 */
package app.dash

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Timeline
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.d_2
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.ForwardingTimeline
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.WrappingMediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import app.position.DatePosition
import app.position.Position2
import java.util.Date

/**
 * A [MediaSource] that sets the default position of live windows to the one resolved by
 * [StartPositionResolver].
 */
class LivePositionMediaSource private constructor(
    val mediaSource: MediaSource,
    private val startPositionResolver: StartPositionResolver
) : WrappingMediaSource(mediaSource) {

    /** The default start position in microseconds.  */
    private var startPositionUs: Long = -Long.MAX_VALUE

    /**
     * Runs whenever the child publishes a timeline; wrapping it keeps every other timeline query
     * delegated to the child.
     */
    override fun onChildSourceInfoRefreshed(
        newTimeline: Timeline
    ) {
        refreshSourceInfo(object : ForwardingTimeline(newTimeline) {
            override fun getWindow(
                windowIndex: Int,
                window: Window,
                defaultPositionProjectionUs: Long
            ): Window {
                super.getWindow(windowIndex, window, defaultPositionProjectionUs)
                // -Long.MAX_VALUE equals C.TIME_UNSET, so a resolver result of TIME_UNSET leaves
                // the cache empty and resolution is retried on the next getWindow call; once a
                // real value is stored it is never recomputed and is applied to every window
                // index.
                if (startPositionUs == -Long.MAX_VALUE) {
                    startPositionUs = startPositionResolver.getStartPositionUs(window)
                }
                if (startPositionUs != -Long.MAX_VALUE) {
                    // When nothing was resolved, the default position the child set is kept.
                    window.defaultPositionUs = startPositionUs
                }
                return window
            }
        })
    }

    // Used to determine start position from a passed position
    class StartPositionResolver(private val resumePosition: Position2) {
        /**
         * Resolves the start position of a live window from a date resume position, or returns
         * [C.TIME_UNSET] when it can't be resolved.
         */
        fun getStartPositionUs(window: Timeline.Window): Long {
            val position = resumePosition
            // Only a DatePosition with a set time, checked against a live window with a known
            // wall-clock start, can be resolved; everything else returns TIME_UNSET.
            if (position is DatePosition &&
                position.positionMs != C.TIME_UNSET &&
                window.isLive &&
                window.windowStartTimeMs != C.TIME_UNSET
            ) {
                val manifest = window.manifest
                return if (manifest is DashManifest) {
                    positionFromManifest(window)
                } else {
                    timeSinceWindowStart(window)
                }
            }
            return C.TIME_UNSET
        }

        private fun timeSinceWindowStart(window: Timeline.Window): Long {
            val windowStartTimeMs = window.windowStartTimeMs
            // Offset of the resume date into the window: a resume time of 1,000,060,000 ms and a
            // window start of 1,000,000,000 ms give 60,000 ms, returned as 60,000,000 µs.
            val timeSinceWindowStartMs = resumePosition.positionMs - Date(windowStartTimeMs).time
            return Util.msToUs(timeSinceWindowStartMs)
        }

        private fun positionFromManifest(window: Timeline.Window): Long {
            // A null result from the manifest lookup falls back to the plain window-relative
            // offset.
            val encoderReferenceTime = d_2.h(
                window.manifest as DashManifest
            ) ?: return timeSinceWindowStart(window)
            val startDate = encoderReferenceTime.c - (encoderReferenceTime.a() * 1000).toLong()
            // Window-relative offset moved forward by presentationStartTimeMs and back by
            // startDate: 60,000 ms into the window, with presentationStartTimeMs 5,000 and
            // startDate 2,000, gives 63,000 ms, or 63,000,000 µs.
            return Util.msToUs(
                resumePosition.positionMs
                        - window.windowStartTimeMs
                        + window.presentationStartTimeMs
                        - startDate
            )
        }
    }

    /** A media source factory that creates [LivePositionMediaSource].  */
    class LivePositionMediaSourceFactory(
        private val mediaSourceFactory: MediaSource.Factory,
        private val resumePosition: Position2,
        private val createBlock: (MediaSource.Factory, MediaItem) -> MediaSource
    ) : MediaSource.Factory {
        /**
         * Advertises the same content types as the wrapped factory.
         */
        override fun getSupportedTypes(): IntArray {
            return mediaSourceFactory.supportedTypes
        }

        override fun createMediaSource(
            mediaItem: MediaItem
        ): MediaSource {
            // Each created source gets its own resolver and its own cached start position,
            // although all of them share one resume position.
            return LivePositionMediaSource(
                createBlock(mediaSourceFactory, mediaItem),
                StartPositionResolver(resumePosition)
            )
        }

        override fun setDrmSessionManagerProvider(
            drmSessionManagerProvider: DrmSessionManagerProvider
        ): MediaSource.Factory {
            // Settings go to the wrapped factory that createBlock receives, and this wrapper is
            // returned so chained calls keep producing LivePositionMediaSource.
            mediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider)
            return this
        }

        override fun setLoadErrorHandlingPolicy(
            loadErrorHandlingPolicy: LoadErrorHandlingPolicy
        ): MediaSource.Factory {
            mediaSourceFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
            return this
        }
    }
}
