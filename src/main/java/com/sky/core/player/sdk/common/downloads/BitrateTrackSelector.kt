package com.sky.core.player.sdk.common.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.core.DIProvider
import com.sky.core.player.sdk.util.Capabilities
import org.kodein.di.instance
import quality.BitrateQuality
import quality.Quality
import quality.ResolutionQuality
import quality.UnconstrainedQuality
import quality.VideoQuality

/**
 * Track selector for downloads:
 *  - Always selects all subtitle tracks and the widest image track.
 *  - Without a constraint, selects all audio tracks and the highest-bitrate video track.
 *  - With a bitrate constraint, selects one audio track per language (EAC3 if capable and allowed,
 *    otherwise the highest-bitrate non-EAC3 track) and the best video track within the remaining budget.
 */
public class BitrateTrackSelector(
    private val playbackConstraint: Quality?,
    lazyCapabilities: Lazy<Capabilities> = lazy {
        /**
         * Capabilities are resolved from DI only on first use, so building a selector never needs
         * DI to be ready.
         */
        DIProvider.requireDI().instance<Capabilities>(tag = "PLAYER_CAPABILITIES")
    },
) : DownloadTrackSelector {
    private val capabilities: Capabilities by lazyCapabilities

    // A null quality yields a null constraint, which takes the unconstrained path and picks the
    // highest-bitrate video.
    public constructor(
        videoQualityConstraint: VideoQuality? = VideoQuality.Default,
        lazyCapabilities: Lazy<Capabilities> = lazy {
            DIProvider.requireDI().instance<Capabilities>(tag = "PLAYER_CAPABILITIES")
        }
    ) : this(
        playbackConstraint = videoQualityConstraint?.toQuality(),
        lazyCapabilities = lazyCapabilities
    )

    override fun onTrackSelectionRequested(
        tracks: Set<Track>,
        selection: Completable<Set<Track>, Exception>
    ) {

        // Unsupported formats are dropped before anything else, so every later choice only sees
        // playable tracks.
        val onlySupportedTracks = tracks.filter { it.isFormatSupported }

        val groupedByTrack  = onlySupportedTracks
            .groupBy { it::class }

        val selectedAudio = groupedByTrack[AudioTrack::class] as? List<AudioTrack> ?: emptyList()
        val selectedImage = groupedByTrack[ImageTrack::class] as? List<ImageTrack> ?: emptyList()
        val selectedSubtitle = groupedByTrack[SubtitleTrack::class] as? List<SubtitleTrack> ?: emptyList()
        // The video list falls back to an empty collection, so maxByOrNull and minByOrNull yield
        // null and no video is added.
        val selectedVideo = groupedByTrack[VideoTrack::class] as? List<VideoTrack> ?: emptySet()

        val resultTracks: MutableSet<Track> = mutableSetOf()

        // always choose subtitle and widest image (if present)
        resultTracks.addAll(selectedSubtitle)
        // Only one image track is kept, the widest; ties go to whichever comes first.
        selectedImage.maxByOrNull { it.width }?.let { resultTracks += it }

        when (val constraint = playbackConstraint) {
            null, UnconstrainedQuality -> {
                // No explicit constraint: pass through audio, and pick best video by bitrate.
                resultTracks.addAll(selectedAudio)
                selectedVideo.maxByOrNull { it.bitrate }?.let { resultTracks += it }
            }

            is BitrateQuality -> {
                val eac3CapableAndAllowed = capabilities.isEac3Supported()

                // choose audio per language: highest-bitrate eac3 if allowed and present, otherwise highest-bitrate non-eac3.
                val allAudioByLang = selectedAudio.groupBy { it.lang.orEmpty() }
                // Tracks without a language share the empty-string key, so they count as one
                // language.
                val bestAudioPerLang: Map<String, AudioTrack?> = allAudioByLang.mapValues { (_, tracks) ->
                    val eac3InLang = tracks.filter { (it.mimeType ?: "").endsWith(EAC3, ignoreCase = true) }
                    val nonEac3InLang = tracks.filterNot { (it.mimeType ?: "").endsWith(EAC3, ignoreCase = true) }
                    // EAC3 is matched by the mime type ending in "eac3", ignoring case; if it is
                    // not allowed, a language with only EAC3 tracks gets no audio.
                    val chosenForLang = if (eac3CapableAndAllowed && eac3InLang.isNotEmpty()) {
                        eac3InLang.maxByOrNull { it.bitrate }
                    } else {
                        nonEac3InLang.maxByOrNull { it.bitrate }
                    }
                    chosenForLang
                }
                // Add all chosen tracks that are not null
                resultTracks.addAll(bestAudioPerLang.values.filterNotNull())
                // the budget is reduced by the highest-bitrate audio chosen across languages
                val audioBitrate = bestAudioPerLang.values.filterNotNull().maxOfOrNull { it.bitrate } ?: 0

                // select best video within remaining budget:
                val budget = constraint.bitrate - audioBitrate
                // Example: a 5000 constraint with 128 audio leaves a 4872 budget, so a 4800 video
                // fits and a 5000 one does not.
                val videoFittingBudget = selectedVideo.filter { it.bitrate <= budget }
                val bestVideo = videoFittingBudget.maxByOrNull { it.bitrate }
                    ?: selectedVideo.minByOrNull { it.bitrate } // if nothing fits, take the lowest bitrate

                // The budget can be overshot: if no video fits, the lowest-bitrate video is still
                // taken.
                bestVideo?.let { resultTracks += it }
            }

            is ResolutionQuality -> {
                // Audio passes through; the best video within the resolution, else the smallest one.
                resultTracks.addAll(selectedAudio)
                val videoFittingResolution = selectedVideo.filter { video ->
                    video.height <= constraint.height && constraint.width.let { it == null || video.width <= it }
                }
                (videoFittingResolution.maxByOrNull { it.bitrate } ?: selectedVideo.minByOrNull { it.height })?.let { resultTracks += it }
            }
        }
        selection.onComplete(resultTracks)
    }


    private companion object {
        private const val EAC3 = "eac3"
    }
}
