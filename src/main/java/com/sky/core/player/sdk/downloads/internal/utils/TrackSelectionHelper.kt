/*
 * Picks which tracks of a prepared download helper get downloaded or prefetched. selectTracks
 * walks every period, renderer, group and track and turns each format into a typed Track tagged
 * with a RendererKey. It then keeps audio that passes the selector's eligibility map and the
 * language choice, video that fits the software-DRM bitrate cap and the bitrate or resolution
 * constraint, and every subtitle and image track. createRendererFilter turns the chosen set back
 * into an index predicate, so the RendererKey stored in nativeTrack is the link between the two
 * steps. The track selector must already hold its eligibility map and r() result, or audio
 * filtering throws.
 */
package com.sky.core.player.sdk.downloads.internal.utils

import android.media.MediaDrm
import b4.t0_2
import b5.p_2
import com.sky.core.player.sdk.common.AudioChannel
import com.sky.core.player.sdk.common.fromBitmask
import com.sky.core.player.sdk.common.downloads.AudioTrack
import com.sky.core.player.sdk.common.downloads.ImageTrack
import com.sky.core.player.sdk.common.downloads.SubtitleTrack
import com.sky.core.player.sdk.common.downloads.VideoTrack
import download.Track
import download.TrackType
import app.drm.DrmScheme
import app.drm.MediaDrmProperties
import drm.isHighSecurityLevel
import language.matchesLanguage
import logging.Logger2
import logging.createLogTag
import app.playback.quality.PlaybackConstraint
import app.player3.DrmType
import media.audio.EligibilityTrackSelector
import t4.MediaCodecUtil
import v4.j_2
import x4.TrackGroupArray
import y3.Format
import y3.MimeTypes

/**
 * Utility for track selection and eligibility filtering.
 * Single responsibility: filter and select tracks based on eligibility and user preferences.
 */
class TrackSelectionHelper(
    private val formatSupportResolver: (
        Format,
        DrmType,
        MediaDrm,
    ) -> Boolean = FormatSupportChecker::isFormatSupported,
) {
    private val logTag = createLogTag()

    /**
     * Returns the chosen tracks as a set in list order: audio first, then video, then the rest,
     * with duplicates by Track equality collapsed. It throws IllegalStateException if
     * helperHolder.trackSelector is not an EligibilityTrackSelector. Through audio filtering, it
     * also throws if that selector's eligibility map or r() is null.
     */
    fun selectTracks(
        helperHolder: DownloadEntry,
        drmType: DrmType,
        mediaDrm: MediaDrm,
        isForceSoftwareBackedDrmKeyDecoding: Boolean,
        videoPlaybackConstraint: PlaybackConstraint?,
        audioLanguages: Set<String>,
        ): Set<Track> {
        val trackSelector = helperHolder.trackSelector as? EligibilityTrackSelector
            ?: throw IllegalStateException("DownloadHelper must use HelioTrackSelector")

        // This loop only logs unmapped groups for each period; allTracksFromMappedGroups logs the
        // same warning again while it walks the periods.
        for (periodIndex in 0 until helperHolder.helper.m()) {
            val mappedTrackInfo = helperHolder.helper.l(periodIndex)

            warnUnmappedTrackGroups(periodIndex, mappedTrackInfo.k())
        }

        Logger2.d(
            logTag,
            "Track selection options: " +
                "drmType=$drmType, " +
                "isForceSoftwareBackedDrmKeyDecoding=$isForceSoftwareBackedDrmKeyDecoding, " +
                "minVideoQualityCap=$videoPlaybackConstraint, " +
                "audioLanguages=$audioLanguages",
            )

        // Every known-type format becomes a track here, before any filtering, so the list also
        // serves as the baseline for the excluded-track log.
        val allTracks = allTracksFromMappedGroups(helperHolder.helper, drmType, mediaDrm)
        val audioTracks =
            selectAudioTracks(allTracks.filterIsInstance<AudioTrack>(), trackSelector, audioLanguages)
        val videoTracks =
            allTracks
                .filterIsInstance<VideoTrack>()
                .filter { isVideoWithinConstraint(it, isForceSoftwareBackedDrmKeyDecoding, videoPlaybackConstraint) }
        // Subtitle and image tracks pass with no filtering, since createTrack yields only the four
        // kinds video, audio, subtitle and image.
        val otherTracks = allTracks.filter { it !is AudioTrack && it !is VideoTrack }

        val selectedTracks: List<Track> = audioTracks + videoTracks + otherTracks
        logTrackSelection(selectedTracks, allTracks)
        return selectedTracks.toSet()
    }

    /**
     * Walks every period, renderer, track group and track of the download helper and emits a track
     * for each format that has a known type, tagged with its [RendererKey] so that a selection can
     * later be mapped back to period, renderer, group and track indices.
     * Unmapped track groups are reported once each period has been walked.
     */
    private fun allTracksFromMappedGroups(
        helper: j_2,
        drmType: DrmType,
        mediaDrm: MediaDrm,
        ): List<Track> =
        sequence {
            for (periodIndex in 0 until helper.m()) {
                val mappedTrackInfo = helper.l(periodIndex)

                for (rendererIndex in 0 until mappedTrackInfo.f()) {
                    val trackGroup = mappedTrackInfo.i(rendererIndex)
                    for (groupIndex in 0 until trackGroup.a) {
                        val tg = trackGroup.b(groupIndex)
                        for (trackIndex in 0 until tg.a) {
                            val key =
                                RendererKey(
                                    periodIndex = periodIndex,
                                    rendererIndex = rendererIndex,
                                    groupIndex = groupIndex,
                                    trackIndex = trackIndex,
                                )
                            val format = tg.a(trackIndex)
                            // The resolver's result is handed to createTrack, where only
                            // VideoTrack keeps it; the other kinds drop it.
                            val isSupported = formatSupportResolver(format, drmType, mediaDrm)
                            // Formats of unknown type yield null and are skipped, so the
                            // trackIndex values of the yielded keys can have gaps.
                            createTrack(format, periodIndex, isSupported)?.apply {
                                this.nativeTrack = key
                            }?.let { yield(it) }
                        }
                    }
                }

                warnUnmappedTrackGroups(periodIndex, mappedTrackInfo.k())
            }
        }.toList()

    private fun warnUnmappedTrackGroups(
        periodIndex: Int,
        unmappedGroups: TrackGroupArray,
        ) {
        // A warning is written only when e() is false; the sample format is read only if group 0
        // has a positive a, otherwise the message shows null.
        if (!unmappedGroups.e()) {
            Logger2.w(
                tag = logTag,
                message = "Track groups (${unmappedGroups.a}) found not mapped to a renderer for period $periodIndex." +
                    " These will not be able to be downloaded!\n" +
                    "Format from unmappedTrackGroups[0].trackGroup[0]: ${unmappedGroups.b(0).takeIf { it.a > 0 }?.a(0)}",
                )
        }
    }

    /**
     * The result accepts an index quadruple only if a selected track has exactly that key. For
     * example, keys (0,1,0,2) and (0,1,0,3) build {0:{1:{0:[2,3]}}}; then (0,1,0,3) gives true and
     * (0,2,0,0) gives false.
     */
    fun createRendererFilter(tracks: Set<Track>): j_2.g_2 {
        val groupSet = groupByRendererKey(tracks)
        return j_2.g_2 { periodIndex, rendererIndex, groupIndex, trackIndex ->
            groupSet[periodIndex]?.get(rendererIndex)?.get(groupIndex)?.contains(trackIndex) == true
        }
    }

    /**
     * Every nativeTrack is cast to RendererKey, so passing a track whose nativeTrack holds
     * anything else makes this throw.
     */
    private fun groupByRendererKey(tracks: Set<Track>): Map<Int, Map<Int, Map<Int, List<Int>>>> {
        return tracks
            .map { track -> track.nativeTrack as RendererKey }
            .groupBy { key -> key.periodIndex }
            .mapValues { (_, keysForPeriod) ->
                keysForPeriod.groupBy { key -> key.rendererIndex }
                    .mapValues { (_, rendererKeys) ->
                        rendererKeys.groupBy { key -> key.groupIndex }
                            .mapValues { (_, renderKeysInGroup) ->
                                renderKeysInGroup.map { key -> key.trackIndex }
                            }
                    }
            }
    }

    private fun selectAudioTracks(
        audioTracks: List<AudioTrack>,
        trackSelector: EligibilityTrackSelector,
        chosenLanguages: Set<String>,
    ): List<AudioTrack> {
        val eligibleAudioTracks = audioTracks.filterEligible(trackSelector)

        // With no chosen languages, every eligible audio track is kept.
        if (chosenLanguages.isEmpty()) {
            return eligibleAudioTracks
        }

        // Each chosen language goes through t0_2.P0 before comparison, and matching is done by
        // matchesLanguage against each track's lang.
        val languages = chosenLanguages.map { t0_2.P0(it) }
        val selectedTracks = eligibleAudioTracks.filterByLanguage(languages)

        // When no eligible track matches, one default track is returned instead of an empty list.
        // If no audio track is eligible at all, the first() inside findDefaultAudioTrack throws
        // NoSuchElementException.
        if (selectedTracks.isEmpty()) {
            return listOf(eligibleAudioTracks.findDefaultAudioTrack())
        }

        return selectedTracks
    }

    /**
     * Filters audio tracks based on eligibility info from the track selector.
     *
     * An audio track is kept if:
     * - Its eligibility info is missing (treated as eligible for download/prefetch), OR
     * - It is supported and within constraints, and has not failed the audio track filter.
     *
     * Tracks kept because their eligibility info was missing are logged as an error.
     */
    private fun List<AudioTrack>.filterEligible(trackSelector: EligibilityTrackSelector): List<AudioTrack> {
        // Both checks throw IllegalStateException with their message when the selector has not yet
        // produced its data.
        val currentEligibilityInfo = trackSelector.getEligibilityMap()
        check(currentEligibilityInfo != null) {
            "current audio eligibility info should not be null (did you forget to prepare media in download helper?)"
        }

        val mappedTrackInfo =
            checkNotNull(trackSelector.r()) {
                "mapped track info should not be null (did you forget to prepare media in download helper?)"
            }

        val missingEligibilityInfo = mutableListOf<AudioTrack>()
        return this
            .filter { track ->
                val trackNativeTrack = track.nativeTrack as RendererKey
                // The track group is located through the key's rendererIndex and groupIndex in
                // r(), and that group object is the lookup key into the eligibility map.
                val trackGroup =
                    mappedTrackInfo.i(trackNativeTrack.rendererIndex).b(trackNativeTrack.groupIndex)
                val eligibilityForTrackGroup = currentEligibilityInfo[trackGroup]

                val eligibilityInfo = eligibilityForTrackGroup?.get(trackNativeTrack.trackIndex)

                if (eligibilityInfo != null) {
                    // A null hasPassedAudioTrackFilter counts as passed; only an explicit false
                    // rejects the track.
                    eligibilityInfo.isSupportedAndWithinConstraints() && eligibilityInfo.hasPassedAudioTrackFilter != false
                } else {
                    missingEligibilityInfo += track
                    true
                }
            }.also {
                if (missingEligibilityInfo.isNotEmpty()) {
                    Logger2.e(
                        tag = logTag,
                        message =
                        "The following tracks were deemed selectable for prefetch/download after " +
                            "failing to check if that's really true:\n${missingEligibilityInfo.joinToString("\n")}",
                    )
                }
            }
    }

    /**
     * Prefers a track tagged MAIN, then one with no media characteristics, then the first track,
     * which throws on an empty list.
     */
    private fun List<AudioTrack>.findDefaultAudioTrack(): AudioTrack =
        this.find { track -> track.mediaCharacteristics.any { it == AudioChannel.MAIN } }
            ?: this.find { track -> track.mediaCharacteristics.isEmpty() }
            ?: this.first()

    private fun isVideoWithinConstraint(
        track: VideoTrack,
        isForceSoftwareBackedDrmKeyDecoding: Boolean,
        videoPlaybackConstraint: PlaybackConstraint?,
        ): Boolean {
        // Software-backed DRM key decoding only allows bitrates up to 3.1 Mbps
        if (isForceSoftwareBackedDrmKeyDecoding && track.bitrate > 3100000L) {
            // For example, a 4000000 bps track is rejected here even when no constraint is given,
            // while exactly 3100000 still passes.
            return false
        }

        // A DrmCapabilityPlaybackConstraint makes error() throw IllegalStateException. The bitrate
        // limit is inclusive, and a null constraint accepts every track that got past the
        // software-DRM check.
        return when (videoPlaybackConstraint) {
            is PlaybackConstraint.DrmCapabilityPlaybackConstraint ->
                error("this should never happened because checks in DownloadOptions, PrefetchingComponentArgs would fail earlier")

            is PlaybackConstraint.BitrateConstraint -> track.bitrate <= videoPlaybackConstraint.maxVariantBps

            is PlaybackConstraint.ResolutionConstraint ->
                run {
                    val maxWidth = videoPlaybackConstraint.widthPixels
                    // Width is checked only when widthPixels is set, and both limits are
                    // inclusive. A 1280 by 720 limit rejects a 1920 by 1080 track on width. With
                    // widthPixels null, a 1920 by 720 track passes because only the height is
                    // compared.
                    if (maxWidth != null && track.width > maxWidth) {
                        return@run false
                    }
                    track.height <= videoPlaybackConstraint.heightPixels
                }

            null -> true
        }
    }

    private fun List<AudioTrack>.filterByLanguage(langCodes: List<String>): List<AudioTrack> {
        // A track with a null lang never matches, and input order is kept.
        val audioTracks =
            this.mapNotNull { track ->
                val hasTrack = langCodes.any { track.lang?.matchesLanguage(it) == true }
                if (hasTrack) {
                    track
                } else {
                    null
                }
            }
        return audioTracks
    }

    private fun logTrackSelection(
        selectedTracks: List<Track>,
        allTracks: List<Track>,
        ) {
        // Exclusion uses Track equality against the selected list, so a track equal to any
        // selected one is never reported as excluded.
        val excludedTracks = allTracks.filter { it !in selectedTracks }

        Logger2.d(
            tag = logTag,
            message =
            buildString {
                appendTracks(
                    selectedTracks,
                    firstLine =
                        "Included in track download/prefetch selection:" +
                            if (selectedTracks.isEmpty()) " NO SELECTABLE TRACKS!!!" else "",
                )

                appendTracks(
                    excludedTracks,
                    firstLine = "Excluded from track download/prefetch selection:",
                )
            },
        )
    }

    /**
     * id is format.a and trackId prefers format.b, falling back to format.a. Both are asserted
     * non-null for the four known types, so a known-type format with null a throws
     * NullPointerException. Unknown types return null without touching them.
     */
    fun createTrack(
        format: Format,
        periodIndex: Int?,
        isFormatSupported: Boolean,
        ): Track? {
        val id = format.a
        val trackId = format.b ?: format.a
        val type = getTrackType(format)
        return when (type) {
            // VideoTrack is the only kind that receives isFormatSupported.
            TrackType.VIDEO ->
                VideoTrack(
                    id!!,
                    trackId!!,
                    periodIndex,
                    isFormatSupported,
                    format.k,
                    format.B,
                    format.x,
                    format.y,
                )
            // format.F becomes a Boolean by comparing it with 0, format.g is decoded with
            // fromBitmask, format.I of -1 becomes null, and the language prefers format.e over
            // format.d.
            TrackType.AUDIO ->
                AudioTrack(
                    id!!,
                    trackId!!,
                    periodIndex,
                    format.k,
                    format.F != 0,
                    format.e ?: format.d,
                    format.q,
                    format.l,
                    format.g.fromBitmask(),
                    format.I.takeIf { it != -1 },
                )
            TrackType.SUBTITLE -> SubtitleTrack(id!!, trackId!!, periodIndex, format.e ?: format.d)
            TrackType.IMAGE -> ImageTrack(id!!, trackId!!, periodIndex, format.k, format.x, format.y)
            else -> null
        }
    }

    fun getTrackType(format: Format): TrackType? {
        // The MIME type falls back from q to p. The checks run in the order video, audio, text,
        // image, and the first match wins.
        val sampleMimeType = format.q ?: format.p ?: ""
        return when {
            MimeTypes.isVideo(sampleMimeType) -> TrackType.VIDEO
            MimeTypes.isAudio(sampleMimeType) -> TrackType.AUDIO
            MimeTypes.isText(sampleMimeType) -> TrackType.SUBTITLE
            MimeTypes.isImage(sampleMimeType) -> TrackType.IMAGE
            else -> null
        }
    }

    /**
     * Pairs a helper with its track selector. selectTracks requires the selector to be an
     * EligibilityTrackSelector that has already filled its eligibility map and r().
     */
    class DownloadEntry(
        val helper: j_2,
        val trackSelector: p_2,
        )

    companion object FormatSupportChecker {
        /**
         * Non-video formats are always reported supported. A video format needs at least one
         * decoder from MediaCodecUtil whose videoCapabilities accept format.x, format.y and
         * format.B. Secure decoders are requested when isDrmSupported is true. A decoder with null
         * d or null capabilities counts as not supporting the format.
         */
        private fun isFormatSupported(
            format: Format,
            drmType: DrmType,
            mediaDrm: MediaDrm,
            ): Boolean {
            val mimeType = format.q ?: format.p ?: ""

            if (!MimeTypes.isVideo(mimeType)) {
                return true
            }

            val decoders =
                MediaCodecUtil.getDecoderInfos(
                    mimeType,
                    isDrmSupported(drmType, mediaDrm),
                    false,
                )

            // The empty check gives the same answer any() would give on an empty list, returning
            // false.
            return if (decoders.isEmpty()) {
                false
            } else {
                decoders.any { decoderInfo ->
                    decoderInfo.d?.videoCapabilities?.areSizeAndRateSupported(
                        format.x,
                        format.y,
                        format.B.toDouble(),
                    ) ?: false
                }
            }
        }

        private fun isDrmSupported(
            drmType: DrmType,
            mediaDrm: MediaDrm,
            ): Boolean {
            // VGC and None map to null, so for them secure decoders are never requested.
            val keySystem = drmType.keySystem() ?: return false
            return keySystem.isHighSecurityLevel(MediaDrmProperties(mediaDrm))
        }

        fun DrmType.keySystem(): DrmScheme? =
            when (this) {
                DrmType.Widevine -> DrmScheme.Widevine
                DrmType.PlayReady -> DrmScheme.PlayReady
                DrmType.VGC -> null
                DrmType.None -> null
            }

        /**
         * Writes the header, then one indented, zero-based line per track with its class name, and
         * ends with a newline. An empty list yields only the header and that newline.
         */
        fun StringBuilder.appendTracks(
            tracks: Iterable<Track>,
            firstLine: String,
            ) {
            append(firstLine)
            tracks.forEachIndexed { index, track ->
                append("\n    [$index] ${track::class.java.simpleName}: $track")
            }
            append("\n")
        }
    }
}
