/*
 * Picks which tracks of a prepared Media3 download helper are to be downloaded or prefetched, then
 * turns the picked set into nested index maps. selectTracksForDownload walks every period,
 * renderer, track group and track through allTracksFromMappedGroups. That walk builds VideoTrack,
 * AudioTrack, SubtitleTrack or ImageTrack objects, stores a RendererKey in each one's info field,
 * and checks video decodability with isFormatSupported. Audio is then filtered by the eligibility
 * selector's map and by preferred languages, video by a software-DRM bitrate limit and a minimum
 * quality cap, and all other tracks pass through. buildRendererTrackMap takes the returned set and
 * groups its RendererKey indices by period, renderer and group.
 */
package com.sky.core.player.sdk.downloads.internal.utils

import android.annotation.SuppressLint
import android.media.MediaDrm
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.common.C
import app.drm.DrmScheme
import app.drm.DrmSessionConfig
import app.media.dash.matchesLanguage
import media.audio.AudioTrackEligibility
import media.audio.EligibilityTrackSelector
import com.sky.core.player.sdk.common.AudioChannel
import com.sky.core.player.sdk.common.fromBitmask
import com.sky.core.player.sdk.common.downloads.AudioTrack
import com.sky.core.player.sdk.common.downloads.ImageTrack
import com.sky.core.player.sdk.common.downloads.SubtitleTrack
import com.sky.core.player.sdk.common.downloads.Track
import com.sky.core.player.sdk.common.downloads.TrackType
import com.sky.core.player.sdk.common.downloads.VideoTrack
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.logging.cvsdkLogcat
import com.sky.core.player.sdk.logging.resolveTag
import quality.BitrateQuality
import quality.Quality
import quality.ResolutionQuality
import quality.UnconstrainedQuality
import java.util.Objects

/**
 * Its only fields are set once at construction, so calls on one instance share no mutable state.
 */
@SuppressLint("UnsafeOptInUsageError")
internal class DownloadTrackSelectionHelper {

    /**
     * allTracksFromMappedGroups calls this for every walked track; only its result for video
     * formats can be false, and only VideoTrack records it.
     */
    private val formatSupportChecker: (Format, DrmType, MediaDrm) -> Boolean = Companion::isFormatSupported

    private val logTag = resolveTag(null)

    /**
     * Keeps the helper together with the selector it was built with, so selectTracksForDownload
     * can read that selector's eligibility map.
     */
    internal class DownloadHelperHolder(
        val downloadHelper: DownloadHelper,
        val trackSelector: DefaultTrackSelector,
    )

    /**
     * Builds the period -> renderer -> track group -> track indices map from a set of [Track]s whose info is a [RendererKey].
     * One downloadHelper might have one or more periods, each period might have one or
     * more renderers, each renderer might have one or more trackGroups and each trackGroup might have one or more
     * tracks. The track indices are therefore grouped per period, renderer and track group in nested maps.
     */
    fun buildRendererTrackMap(tracksToDownload: Set<Track>): Map<Int, Map<Int, Map<Int, List<Int>>>> {
        // The cast throws ClassCastException if any track's info is not a RendererKey, as set by
        // allTracksFromMappedGroups. Each nested level is created on first use; for example keys
        // (0,1,2,3) and (0,1,2,5) give {0={1={2=[3,5]}}}.
        val periodsToDownload: MutableMap<Int, MutableMap<Int, MutableMap<Int, MutableList<Int>>>> =
            tracksToDownload.map { it.info as RendererKey }.fold(
                mutableMapOf(),
            ) { acc, key ->
                val rendererListMapForPeriodKey: MutableMap<Int, MutableMap<Int, MutableList<Int>>> =
                    acc[key.periodIndex] ?: mutableMapOf()

                val trackIdListMapForRendererKey: MutableMap<Int, MutableList<Int>> =
                    rendererListMapForPeriodKey[key.rendererIndex] ?: mutableMapOf()

                val trackIds: MutableList<Int> =
                    trackIdListMapForRendererKey[key.groupIndex] ?: mutableListOf()
                // Indices are appended in the set's iteration order, not sorted.
                trackIds.add(key.trackIndex)

                // Store the (possibly newly created) collections back into their parents
                trackIdListMapForRendererKey[key.groupIndex] = trackIds
                rendererListMapForPeriodKey[key.rendererIndex] = trackIdListMapForRendererKey
                acc[key.periodIndex] = rendererListMapForPeriodKey

                acc
            }

        // An empty input set gives an empty map.
        return periodsToDownload
    }

    /**
     * Groups listed here got no renderer, so allTracksFromMappedGroups never builds a Track for
     * them and they cannot be selected; only a warning is written.
     */
    fun logUnmappedTrackGroups(
        periodIndex: Int,
        unmappedGroups: TrackGroupArray,
    ) {
        // Returning here keeps get(0) below from reading past an empty array.
        if (unmappedGroups.length == 0) return

        val firstUnmappedGroup = unmappedGroups.get(0)
        // A first group with no tracks logs null as its example format.
        val exampleUnmappedTrackGroupFormat = if (firstUnmappedGroup.length > 0) {
            firstUnmappedGroup.getFormat(0)
        } else {
            null
        }

        cvsdkLogcat(LogLevel.WARN, logTag) {
            "Track groups (${unmappedGroups.length}) found not mapped to a renderer for period $periodIndex." +
                " These will not be able to be downloaded!" +
                "\nFormat from unmappedTrackGroups[0].trackGroup[0]: $exampleUnmappedTrackGroupFormat"
        }
    }

    /**
     * Lazily lists every known track of every period, renderer and track group of [downloadHelper].
     * Unmapped track groups of each period are logged once that period has been walked through.
     */
    private fun allTracksFromMappedGroups(
        downloadHelper: DownloadHelper,
        drmType: DrmType,
        downloadSession: MediaDrm,
    ): Sequence<Track> = sequence {
        // Being a sequence, each traversal of the result runs this walk again from period 0,
        // repeating the support checks and the unmapped-group warnings.
        for (period in 0 until downloadHelper.periodCount) {
            val mappedTrackInfo = downloadHelper.getMappedTrackInfo(period)

            for (rendererIndex: Int in 0 until mappedTrackInfo.rendererCount) {
                val trackGroupArray: TrackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)
                for (trackGroupIndex: Int in 0 until trackGroupArray.length) {
                    val trackGroup = trackGroupArray.get(trackGroupIndex)
                    for (trackIndex: Int in 0 until trackGroup.length) {
                        val track =
                            RendererKey(period, rendererIndex, trackGroupIndex, trackIndex)
                        val format: Format = trackGroup.getFormat(trackIndex)

                        // Runs for every track, but isFormatSupported returns true at once for
                        // non-video formats.
                        val isSupported: Boolean = formatSupportChecker(format, drmType, downloadSession)

                        val representationId = format.id
                        // The sample MIME type wins over the container one; when both are null the
                        // empty string fails every MimeTypes check, so the track is skipped.
                        val mimeType = format.sampleMimeType ?: format.containerMimeType ?: ""
                        val trackType = when {
                            MimeTypes.isVideo(mimeType) -> TrackType.VIDEO
                            MimeTypes.isAudio(mimeType) -> TrackType.AUDIO
                            MimeTypes.isText(mimeType) -> TrackType.SUBTITLE
                            MimeTypes.isImage(mimeType) -> TrackType.IMAGE
                            else -> null
                        }
                        val knownTrack = when (trackType) {
                            TrackType.VIDEO -> {
                                // representationId!! throws NullPointerException for a format
                                // without an id; the label falls back to that id, the same for
                                // every track kind below.
                                VideoTrack(
                                    representationId!!,
                                    format.label ?: representationId!!,
                                    period,
                                    isSupported,
                                    format.bitrate,
                                    format.frameRate,
                                    format.width,
                                    format.height,
                                )
                            }

                            TrackType.AUDIO -> {
                                // Audio description is read from the ROLE_FLAG_DESCRIBES_VIDEO bit
                                // of roleFlags; any nonzero result of the mask sets it.
                                val hasDescription = format.roleFlags and C.ROLE_FLAG_DESCRIBES_VIDEO != 0
                                // A channel count of Format.NO_VALUE is handed on as null.
                                AudioTrack(
                                    representationId!!,
                                    format.label ?: representationId!!,
                                    period,
                                    format.bitrate,
                                    hasDescription,
                                    format.language,
                                    format.sampleMimeType,
                                    format.codecs,
                                    format.roleFlags.fromBitmask(),
                                    format.channelCount.takeIf { it != Format.NO_VALUE },
                                )
                            }

                            TrackType.SUBTITLE -> SubtitleTrack(
                                representationId!!,
                                format.label ?: representationId!!,
                                period,
                                format.language,
                            )

                            TrackType.IMAGE -> ImageTrack(
                                representationId!!,
                                format.label ?: representationId!!,
                                period,
                                format.bitrate,
                                format.width,
                                format.height,
                            )

                            else -> null
                        }

                        // Only formats classed as video, audio, text or image are yielded; the key
                        // stored in info is what lets later steps look the track up by period,
                        // renderer, group and index.
                        if (knownTrack != null) {
                            knownTrack.info = track
                            yield(knownTrack)
                        }
                    }
                }
            }

            // Runs only once every track of this period has been pulled by the consumer.
            logUnmappedTrackGroups(period, mappedTrackInfo.unmappedTrackGroups)
        }
    }

    /**
     * Computes how to select the best tracks between multiple pieces of criteria using Media3's [DownloadHelper].
     *
     * @param downloadHelperHolder the [DownloadHelper] and the [EligibilityTrackSelector] it uses
     * @param drmType the DRM type in use
     * @param downloadSession the [MediaDrm] used to query the DRM security level
     * @param isForceSoftwareBackedDrmKeyDecoding whether video tracks above
     * [MAX_DOWNLOAD_BITRATE_ON_UNSUPPORTED_HW] are to be left out
     * @param minVideoQualityCap a constraint on the video tracks; tracks at or below it are left out
     * @param audioLanguages a list of preferred language names or codes to consider
     */
    fun selectTracksForDownload(
        downloadHelperHolder: DownloadHelperHolder,
        drmType: DrmType,
        downloadSession: MediaDrm,
        isForceSoftwareBackedDrmKeyDecoding: Boolean,
        minVideoQualityCap: Quality?,
        audioLanguages: Set<String>,
    ): Set<Track>? {
        val downloadHelper = downloadHelperHolder.downloadHelper
        val downloadHelperHeliosTrackSelector = downloadHelperHolder.trackSelector
        // Fails with IllegalStateException before any walk if the holder's selector is not an
        // EligibilityTrackSelector, as the eligibility map is read from it.
        val downloadHelperTrackSelector = checkNotNull(downloadHelperHeliosTrackSelector as? EligibilityTrackSelector) {
            "DownloadHelper must use HelioTrackSelector"
        }

        // Up-front warning pass; the lazy walk below logs the same groups again.
        for (period in 0 until downloadHelper.periodCount) {
            val mappedTrackInfo = downloadHelper.getMappedTrackInfo(period)
            logUnmappedTrackGroups(period, mappedTrackInfo.unmappedTrackGroups)
        }

        cvsdkLogcat(LogLevel.DEBUG, logTag) {
            val drmTypeInfo = "drmType=$drmType, "
            val isForceSoftwareBackedDrmKeyDecodingInfo =
                "isForceSoftwareBackedDrmKeyDecoding=$isForceSoftwareBackedDrmKeyDecoding, "
            val minVideoQualityCapInfo = "minVideoQualityCap=$minVideoQualityCap, "
            val audioLanguagesInfo = "audioLanguages=$audioLanguages"

            "Track selection options: $drmTypeInfo$isForceSoftwareBackedDrmKeyDecodingInfo" +
                minVideoQualityCapInfo +
                audioLanguagesInfo
        }

        // Wraps the lazy sequence without caching, so every filter below walks the helper anew.
        val allTracks = allTracksFromMappedGroups(downloadHelper, drmType, downloadSession).asIterable()

        var selectedAudioTracks: List<AudioTrack> = allTracks.filterIsInstance<AudioTrack>()
            .let { audioTracks: List<AudioTrack> ->
                // Tracks without eligibility info are kept, but reported as such
                val notSpecificallySupported = mutableListOf<Track>()

                // The served Media3 DownloadHelper selects with its own selector, so the selector
                // may hold no eligibility map; its tracks then count as having no eligibility info.
                // The track groups come from the prepared download helper's own mapping.
                val currentAudioEligibility = downloadHelperTrackSelector.eligibilityMap.orEmpty()
                // A track is dropped only when an eligibility entry exists and is either
                // unsupported or outside constraints, or has hasPassedAudioTrackFilter explicitly
                // false; a null filter result counts as passed. The entry is found by the mapped
                // TrackGroup object, then by track index.
                audioTracks.filter {
                    val key = it.info as RendererKey
                    val mappedTrackInfo = downloadHelper.getMappedTrackInfo(key.periodIndex)
                    val audioTrackEligibility: AudioTrackEligibility? =
                        currentAudioEligibility[
                            mappedTrackInfo.getTrackGroups(key.rendererIndex).get(key.groupIndex),
                        ]?.get(key.trackIndex)
                    if (audioTrackEligibility == null) {
                        notSpecificallySupported.add(it)
                    } else {
                        if (!audioTrackEligibility.isSupportedAndWithinConstraints || audioTrackEligibility.hasPassedAudioTrackFilter == false) {
                            return@filter false
                        }
                    }
                    return@filter true
                }.also {
                    // Lists the tracks kept only because no eligibility entry was found.
                    if (notSpecificallySupported.isNotEmpty()) {
                        cvsdkLogcat(LogLevel.ERROR, logTag) {
                            "The following tracks were deemed selectable for prefetch/download after failing to check if that's really true:\n${notSpecificallySupported.joinToString("\n")}"
                        }
                    }
                }
            }.let {
                // Re-declares it with the list type; the shadowing warning is suppressed for that.
                @Suppress("NAME_SHADOWING")
                val it = it as List<AudioTrack>

                // With no preferred languages, every audio track left by the eligibility step is
                // kept.
                if (audioLanguages.isNotEmpty()) {
                    audioLanguages.map<String, String> {
                        // Preferred names or codes are normalized before matching each track's
                        // lang through matchesLanguage; a track whose lang is null never matches.
                        Util.normalizeLanguageCode(
                            it,
                        )
                    }.let { languages ->
                        val audioTracks: List<AudioTrack> =
                            it.filter {
                                return@filter languages.any { languageCode ->
                                    it.lang?.matchesLanguage(languageCode) == true
                                }
                            }
                        // With no language match, one track is kept: the first with the MAIN
                        // characteristic, else the first with no characteristics, else the first
                        // one. For example, preferred {"fr"} with tracks en (MAIN) and de gives
                        // [en].
                        audioTracks.ifEmpty {
                            val mainAudioTrack =
                                it.firstOrNull {
                                    it.mediaCharacteristics.contains(
                                        AudioChannel.MAIN,
                                    )
                                }
                            if (mainAudioTrack != null) {
                                listOf(mainAudioTrack)
                            } else {
                                val mainAudioTrackNoCharac =
                                    it.firstOrNull { it.mediaCharacteristics.isEmpty() }

                                if (mainAudioTrackNoCharac != null) {
                                    listOf(mainAudioTrackNoCharac)
                                } else {
                                    // Throws NoSuchElementException when languages were given but
                                    // no audio track survived the eligibility step.
                                    listOf(it.first())
                                }
                            }
                        }
                    }
                } else {
                    it
                }
            }

        val finalSelectedVideoTracks: List<VideoTrack> = allTracks
            .filterIsInstance<VideoTrack>()
            .fold(mutableListOf<VideoTrack>()) { selectedTracks, currentTrack ->
                if (isForceSoftwareBackedDrmKeyDecoding && currentTrack.bitrate > MAX_DOWNLOAD_BITRATE_ON_UNSUPPORTED_HW) {
                    // With forced software-backed decoding, tracks above 3,100,000 bps are
                    // dropped; a track at exactly that bitrate stays.
                    return@fold selectedTracks
                }

                when (minVideoQualityCap) {
                    null -> Unit
                    is BitrateQuality -> {
                        // The cap is an exclusive minimum: with a cap of 2,000,000 a 2,000,000 bps
                        // track is dropped and a 2,000,001 bps one kept.
                        if (currentTrack.bitrate <= minVideoQualityCap.bitrate.toLong()) {
                            return@fold selectedTracks
                        } else {
                            Unit
                        }
                    }

                    is ResolutionQuality -> {
                        val widthCap = minVideoQualityCap.width
                        // A track is dropped when its height is at or below the cap, or its width
                        // is when a width cap is set. With a 1280x720 cap, 1920x1080 stays while
                        // 1280x720 and 1920x720 are dropped.
                        if ((widthCap != null && currentTrack.width <= widthCap) ||
                            currentTrack.height <= minVideoQualityCap.height
                        ) {
                            return@fold selectedTracks
                        } else {
                            Unit
                        }
                    }

                    // Unconstrained, like null, lets every track past the bitrate limit through.
                    UnconstrainedQuality -> Unit
                }

                selectedTracks.apply { this.add(currentTrack) }
            }

        // Subtitle and image tracks are always included, unfiltered.
        val otherTracksInAvailable: List<Track> =
            allTracks.filter { it !is AudioTrack && it !is VideoTrack }

        // Order is other tracks, then video, then audio.
        val selectedTracks =
            otherTracksInAvailable + (finalSelectedVideoTracks + selectedAudioTracks)
        // Another walk of allTracks, compared against selectedTracks by equals; it feeds only the
        // log below.
        val notSelectedTracks: List<Track> = allTracks.filter { it !in selectedTracks }

        cvsdkLogcat(LogLevel.DEBUG, logTag) {
            buildString {
                appendTrackList(
                    trackList = selectedTracks,
                    prefix = "Included in track download/prefetch selection:${if (selectedTracks.isEmpty()) " NO SELECTABLE TRACKS!!!" else ""}",
                )
                appendTrackList(
                    trackList = notSelectedTracks,
                    prefix = "Excluded from track download/prefetch selection:",
                )
            }
        }

        // toSet keeps the list order; an empty set is returned when nothing passed.
        return selectedTracks.toSet()
    }

    companion object {
        // Video bitrate limit when software-backed DRM key decoding is forced
        const val MAX_DOWNLOAD_BITRATE_ON_UNSUPPORTED_HW = 3_100_000

        fun isFormatSupported(
            format: Format,
            drmType: DrmType,
            downloadSession: MediaDrm,
        ): Boolean {
            // Same MIME choice as the walk; anything not video counts as supported without a codec
            // query.
            var containerMimeType = (format.sampleMimeType ?: format.containerMimeType) ?: ""
            val isVideo = MimeTypes.isVideo(containerMimeType)

            if (!isVideo) return true

            // A secure decoder is required only when the session's securityLevel property equals
            // the fixed value for its scheme; None and VGC have no key system and give false.
            val securityLevel = drmType.toKeySystem()?.let { keySystem ->
                when (keySystem) {
                    DrmScheme.Widevine -> downloadSession.getPropertyString("securityLevel") == "L1"
                    DrmScheme.PlayReady -> downloadSession.getPropertyString("securityLevel") == "SL3000"
                }
            } ?: false

            // The last argument asks for no tunneling decoder; this call can throw
            // MediaCodecUtil.DecoderQueryException, which is not caught here.
            val decoderInfos =
                MediaCodecUtil.getDecoderInfos(containerMimeType, securityLevel, false)
            // Returns true at the first decoder that accepts the width, height and frame rate
            // together; no decoders, or none without video capabilities, gives false.
            decoderInfos.forEach { decoderInfo: MediaCodecInfo ->
                val isSupported =
                    decoderInfo.capabilities?.videoCapabilities?.areSizeAndRateSupported(
                        format.width,
                        format.height,
                        format.frameRate.toDouble(),
                    ) ?: false
                if (isSupported) {
                    return true
                }
            }
            return false
        }

        /**
         * Clear and VGC content have no key system, which also stops drmConfig from making a DRM
         * configuration for them.
         */
        fun DrmType.toKeySystem(): DrmScheme? {
            return when (this) {
                DrmType.Widevine -> DrmScheme.Widevine
                DrmType.PlayReady -> DrmScheme.PlayReady
                DrmType.None, DrmType.VGC -> null
            }
        }

        /**
         * Writes the prefix, then one indented "[index] ClassName: track" line per track, then a
         * newline, so an empty list leaves only the prefix line.
         */
        fun StringBuilder.appendTrackList(
            trackList: Collection<Track>,
            prefix: String,
        ) {
            append(prefix)
            trackList.forEachIndexed { index, track ->
                append("\n    [$index] ${track::class.java.simpleName}: $track")
            }
            append("\n")
        }

        /**
         * The DRM configuration a download of [drmType] content is prepared with; null for clear
         * (None) and VGC content, which Media3 does not license.
         */
        fun drmConfig(drmType: DrmType): DrmSessionConfig? =
            drmType.toKeySystem()?.let { DrmSessionConfig(keySystem = it) }
    }
}
