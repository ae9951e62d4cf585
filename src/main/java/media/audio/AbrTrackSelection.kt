/*
 * Wraps an adaptive audio track selection so that, for cached media, each update either pins a
 * track the audio preferences allow or, failing that, holds for a few updates before handing track
 * choice to the wrapped adaptive logic. Factory2 gives every selection it builds the same
 * AtomicBoolean. Once any of them switches to adaptive mode, all of them stay there.
 * updateSelectedTrack drives the switch, getSelectedIndex and getSelectedFormat report the pinned
 * or chosen result, and the other members pass calls to the wrapped selection.
 */
package media.audio

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.chunk.MediaChunk
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.upstream.BandwidthMeter
import app.position.PositionSource
import logging.LogTag
import logging.debug
import logging.logTagFor
import media.source.CachedMedia
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class AbrTrackSelection
/**
 * disabled is the flag owned by the creating factory and shared with its other selections;
 * trackSelection receives every call not handled here.
 */
internal constructor(
    private val disabled: AtomicBoolean,
    private val cachedMedia: CachedMedia,
    private val trackSelection: ExoTrackSelection,
    private val bitrateSelector: TrackBitrateSelector,
) : ExoTrackSelection {
    private companion object {
        /**
         * Number of updates with nothing to force that pass without touching the wrapped selection
         * before adaptive selection takes over.
         */
        private const val NORMALISE_BW_MB_COUNT = 3
    }

    private val logTag by lazy { LogTag(logTagFor(this)) }

    private val normalizeCountdown = AtomicInteger(NORMALISE_BW_MB_COUNT)
    // Track index reported by getSelectedIndex while set; C.INDEX_UNSET means the wrapped
    // selection's index is used instead.
    private var forcedIndex: Int = C.INDEX_UNSET

    class Factory2(
        private val adaptiveBaseTrackSelectionFactory: AdaptiveTrackSelection.Factory,
        private val media: PositionSource?,
        private val bitrateSelector: TrackBitrateSelector,
    ) : ExoTrackSelection.Factory {

        /**
         * Starts false and is read as the disabled flag by every AbrTrackSelection this factory
         * creates; nothing here resets it, so adaptive mode lasts for the factory's lifetime.
         */
        private val enabled = AtomicBoolean(false)

        override fun createTrackSelections(
            definitions: Array<out ExoTrackSelection.Definition>,
            bandwidthMeter: BandwidthMeter,
            mediaPeriodId: MediaSource.MediaPeriodId,
            timeline: Timeline,
        ): Array<ExoTrackSelection?> =
            adaptiveBaseTrackSelectionFactory.createTrackSelections(
                    definitions,
                    bandwidthMeter,
                    mediaPeriodId,
                    timeline,
                )
                .map {
                    // Selections, nulls included, pass through unchanged unless media is a
                    // CachedMedia and the base factory produced an AdaptiveTrackSelection; a null
                    // media also passes through.
                    when {
                        media !is CachedMedia -> it
                        it !is AdaptiveTrackSelection -> it
                        else ->
                            AbrTrackSelection(
                                enabled,
                                media,
                                it,
                                bitrateSelector,
                            )
                    }
                }
                .toTypedArray()
    }

    // This and the other one-letter overrides pass their arguments to the wrapped selection
    // unchanged.
    override fun a(): Boolean = trackSelection.a()

    override fun b(index: Int, timeMs: Long): Boolean =
        trackSelection.b(index, timeMs)

    // A forced index wins; otherwise the wrapped selection's own index is returned, which during
    // the hold is its last choice, since its updateSelectedTrack is not called then.
    override fun getSelectedIndex(): Int =
        forcedIndex.takeIf { it != C.INDEX_UNSET } ?: trackSelection.selectedIndex

    override fun disable() = trackSelection.disable()

    override fun updateSelectedTrack(
        playbackPositionUs: Long,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        queue: List<MediaChunk>,
        mediaChunkIterators: Array<out MediaChunkIterator>,
    ) {

        // Gives C.INDEX_UNSET when there are no audio preferences, adaptive mode is already on, or
        // no iterators are given.
        val indexToForce =
            cachedMedia.cache.audioPreferences?.let { prefs ->
                when {
                    disabled.get() -> null
                    mediaChunkIterators.isEmpty() -> null
                    else -> {
                        val index =
                            mediaChunkIterators.indexOfFirst {
                                // next() is called on each iterator in turn until one succeeds and
                                // passes the allowed ids, so iterators after the match are not
                                // advanced; with no match indexOfFirst returns -1, the value of
                                // C.INDEX_UNSET, so nothing is forced.
                                it.next() &&
                                    prefs.allowedIds.contains(it.c().i.orEmpty())
                            }
                        index
                    }
                }
            } ?: C.INDEX_UNSET

        // A forcing update skips the countdown, because the second branch is then not evaluated.
        when {
            !disabled.get() && indexToForce != C.INDEX_UNSET -> {
                logTag.debug { "Forcing track index $indexToForce" }
                forcedIndex = indexToForce
            }
            // Example: the countdown starts at 3; updates with nothing to force see 3, 2 and 1 and
            // hold, and the fourth sees 0 and falls through to the else branch.
            !disabled.get() && normalizeCountdown.getAndDecrement() > 0 -> {
                // Logs the value after the decrement, so the three holds print 2/3, 1/3 and 0/3.
                logTag.debug { "Normalising bandwidth ${normalizeCountdown.get()}/3" }
            }
            else -> {
                logTag.debug { "Enabling ABR" }

                // Setting the shared flag sends every later update, on this and sibling
                // selections, straight here and makes getSelectedFormat use the wrapped selection.
                disabled.set(true)
                // Clearing the forced index lets getSelectedIndex report the adaptive choice from
                // now on.
                forcedIndex = C.INDEX_UNSET
                trackSelection.updateSelectedTrack(
                    playbackPositionUs,
                    bufferedDurationUs,
                    availableDurationUs,
                    queue,
                    mediaChunkIterators,
                )
            }
        }
    }

    override fun enable() = trackSelection.enable()

    override fun f(index: Int): Int = trackSelection.f(index)

    override fun g(index: Int, timeMs: Long): Boolean =
        trackSelection.g(index, timeMs)

    override fun getType(): Int = trackSelection.type

    override fun i(index: Int): Int = trackSelection.i(index)

    override fun getTrackGroup(): TrackGroup = trackSelection.trackGroup

    override fun evaluateQueueSize(playbackPositionUs: Long, queue: List<MediaChunk>): Int =
        trackSelection.evaluateQueueSize(playbackPositionUs, queue)

    override fun l(): Int = trackSelection.l()

    override fun length(): Int = trackSelection.length()

    override fun getSelectedFormat(): Format =
        when {
            // Before adaptive mode the format comes from the bitrate selector for the whole track
            // group and does not look at the selected index.
            disabled.get() -> trackSelection.selectedFormat
            else ->
                bitrateSelector.selectFormat(
                    trackGroup,
                    )
        }

    override fun indexOf(format: Format): Int = trackSelection.indexOf(format)

    override fun getFormat(index: Int): Format = trackSelection.getFormat(index)

    override fun onPlaybackSpeed(speed: Float) = trackSelection.onPlaybackSpeed(speed)

    override fun getSelectionData(): Any? = trackSelection.selectionData

    override fun t(): Int = trackSelection.t()
}
