package download

import app.playback.quality.PlaybackConstraint
import com.sky.core.player.sdk.common.OnceCallbacks
import com.sky.core.player.sdk.common.downloads.AudioTrack
import com.sky.core.player.sdk.common.downloads.ImageTrack
import com.sky.core.player.sdk.common.downloads.SubtitleTrack
import com.sky.core.player.sdk.common.downloads.VideoTrack
import com.sky.core.player.sdk.core.SdkInjectorHolder
import com.sky.core.player.sdk.util.Capabilities
import org.kodein.type.JVMTypeToken
import org.kodein.type.generic
import org.kodein.type.typeToken

/**
 * Default TrackSelector implementaion. This selected the top audio, video, text, and image track.
 * If no playbackConstraint is defined, the top video bitrate track is selected.
 *
 * @param playbackConstraint The maximum playback constraint to be applied for track selection [PlaybackConstraint]
 */

class DefaultTrackSelector(
    private val playbackConstraint: PlaybackConstraint? = null,
    private val lazyCapabilities: Lazy<Capabilities> = lazy {
        // Resolve the player capabilities from the SDK injector
        /**
         * The cast is unchecked because typeToken returns a token of unknown generic type; the
         * TypeReference pins it to Capabilities.
         */
        @Suppress("UNCHECKED_CAST")
        val capabilitiesToken = generic<Capabilities>() as JVMTypeToken<Capabilities>
        /**
         * Capabilities are resolved under the "PLAYER_CAPABILITIES" tag only on first use, so
         * constructing the selector touches no injector.
         */
        SdkInjectorHolder.directDI.directDI.Instance(
            capabilitiesToken,
            "PLAYER_CAPABILITIES",
        )
    }
) : TrackSelector {

    /**
     * Selects the best audio, video, text, and image tracks from the given tracks
     *
     * @param tracks The set of [Track] available for the requested download
     * @param selection A [OnceCallbacks] object whose onComplete receives the selected [Set] of [Track].
     */

    @Suppress("UNCHECKED_CAST")
    override fun selectTracks(
        tracks: Set<Track>,
        selection: OnceCallbacks<in Set<Track>, in Exception>
    ) {
        // Tracks with isFormatSupported false are dropped before any category is chosen, so they
        // are never returned.
        val supportedTracks = tracks.filter { it.isFormatSupported }
        // Grouping is by exact runtime class, so a subclass of AudioTrack or VideoTrack lands in
        // its own group and is not picked up by the lookups below.
        val categoricalTracks = supportedTracks.groupBy { it::class }

        // A missing category yields an empty list, so each category may be absent without failing
        // the selection.
        val audioTracks = categoricalTracks[AudioTrack::class] as? List<AudioTrack> ?: emptyList()
        val imageTracks = categoricalTracks[ImageTrack::class] as? List<ImageTrack> ?: emptyList()
        val subtitleTracks = categoricalTracks[SubtitleTrack::class] as? List<SubtitleTrack> ?: emptyList()
        val videoTracks: Collection<VideoTrack> = categoricalTracks[VideoTrack::class] as? List<VideoTrack> ?: emptySet()

        // All supported subtitle tracks are kept; only the widest image track is kept.
        val result = mutableSetOf<Track>().apply {
            addAll(subtitleTracks)
            imageTracks.maxByOrNull { it.width }?.let(::add)

            // Any constraint other than BitrateConstraint adds no audio or video tracks at all.
            if (playbackConstraint == null) {
                // No playbackConstraints applied, so add all audio tracks.
                addAll(audioTracks)

                // Add a top video track
                videoTracks.maxByOrNull { it.bitrate }?.let(::add)
            } else if (playbackConstraint is PlaybackConstraint.BitrateConstraint) {

                // With a maxVariantBitrate applied
                // Determine whether we are able to select EC3 based on the player capabilities
                val isEc3Supported = capabilities.isEac3Supported()

                // Select best audio tracks by language, ensuring EC3 is selected where possible
                val trackByLanguage = audioTracks.groupBy { it.lang.orEmpty() }

                // One track per language: a track with a null lang is grouped with the
                // empty-string language.
                val selectedListByLang = trackByLanguage.mapValues { (_, value) ->
                    // Split tracks into EC3 and non-EC3 lists
                    val ec3TracksInLang = value.filter { it.mimeType.orEmpty().startsWith("eac3", ignoreCase = true) }
                    val nonEC3TracksInLang = value.filterNot { it.mimeType.orEmpty().startsWith("eac3", ignoreCase = true) }

                    // If EC3 is supported and we have EC3 tracks take from there else fall back to non EC3
                    val selectedTrack = when {
                        // EC3 is preferred only when the device supports it; otherwise the best
                        // non-EC3 track is used, and a language with only EC3 tracks yields null.
                        isEc3Supported && ec3TracksInLang.isNotEmpty() -> ec3TracksInLang.maxByOrNull { it.bitrate }
                        else -> nonEC3TracksInLang.maxByOrNull { it.bitrate }
                    }
                    selectedTrack
                }

                // Add the top audio tracks
                addAll(selectedListByLang.values.filterNotNull())

                // Determine the bitrate available for video, after subtracting audio from maxVariantBitrate
                val maxVideoBitrate = selectedListByLang.values.filterNotNull().maxOfOrNull { it.bitrate } ?: 0
                // Example: maxVariantBps 5,000,000 with audio 128,000 leaves 4,872,000 for video.
                // The highest selected audio bitrate across languages is subtracted, and 0 if none
                // was selected.
                val variantBitrate = playbackConstraint.maxVariantBps - maxVideoBitrate

                // Filter videoTracks for bitrate available for video, else fall back to the lowest bitrate
                val selectedVideoTrack = videoTracks.filter { it.bitrate <= variantBitrate }.maxByOrNull { it.bitrate } ?: videoTracks.minByOrNull { it.bitrate }
                // If no video fits the budget, the lowest-bitrate video is still added rather than
                // none.
                selectedVideoTrack?.let(::add)
            }
        }

        // Return the set of useful tracks
        selection.onComplete(result)
    }

    // Reading this forces the lazy injector lookup, which happens only in the bitrate-constrained
    // branch.
    private val capabilities: Capabilities
        get() = lazyCapabilities.value

    private companion object
}
