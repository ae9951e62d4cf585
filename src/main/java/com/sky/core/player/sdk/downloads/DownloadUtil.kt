/*
 * Turns the formats an ExoPlayer DownloadHelper exposes into the SDK's Track objects, then turns
 * selected tracks back into nested index maps. tracksFromDownloadHelper walks every period,
 * renderer, track group and format. It classifies each format by MIME type through createTrack,
 * checks it with the injected support resolver and tags the track with a RendererKey holding its
 * four indices. generateMediaTrackMap reads those keys back, so it needs tracks built by
 * tracksFromDownloadHelper. The default support check asks MediaCodecUtil for video decoders,
 * secure or not depending on the DRM security level the MediaDrm reports.
 */
package com.sky.core.player.sdk.downloads

import android.media.MediaDrm
import com.comcast.helio.drm.KeySystem
import com.comcast.helio.drm.MediaDrmWrapper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.util.MimeTypes
import com.sky.core.player.sdk.common.downloads.AudioTrack
import com.sky.core.player.sdk.common.downloads.ImageTrack
import com.sky.core.player.sdk.common.downloads.SubtitleTrack
import com.sky.core.player.sdk.common.downloads.Track
import com.sky.core.player.sdk.common.downloads.TrackType
import com.sky.core.player.sdk.common.downloads.VideoTrack
import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.util.CommonBitrates

/**
 * Helper methods to translate formats from the exoplayer into tracks and to check track format support.
 * The indexes in all the 'helper methods' here are for referencing the 'selected tracks'.
 */
class DownloadUtil(
    private val isFormatSupportedResolver: (Format, DrmType, MediaDrm) -> Boolean = Companion::isFormatSupported
) {
    private val tag = "DownloadUtil"

    /** Convert selected tracks to input needed for media player. */
    internal fun generateMediaTrackMap(
        tracks: Set<Track>
    ): Map<Int, Map<Int, Map<Int, List<Int>>>> {
        // Groups keys by period, then renderer, then group, appending the track index; e.g. keys
        // (0,1,0,2) and (0,1,0,5) give {0={1={0=[2,5]}}}. Each track's info must be a RendererKey
        // or the cast throws. An empty set gives an empty map, and list order follows the set's
        // iteration order.
        return tracks
            .map { track -> track.info as RendererKey }
            .fold(mutableMapOf<Int, MutableMap<Int, MutableMap<Int, MutableList<Int>>>>()) { map, key ->
                map[key.periodIndex] = (map[key.periodIndex] ?: mutableMapOf()).apply {
                    this[key.rendererIndex] = (this[key.rendererIndex] ?: mutableMapOf()).apply {
                        this[key.groupIndex] = (this[key.groupIndex] ?: mutableListOf()).apply {
                            add(key.trackIndex)
                        }
                    }
                }
                map
            }
    }

    /**
     * Returns null for formats that are not video, audio, text or image; for the others the format
     * id must be non-null, since it is asserted with !! and also stands in for a missing label.
     */
    internal fun createTrack(
        format: Format,
        periodIndex: Int? = null,
        isFormatSupported: Boolean = true
    ): Track? {

        return when (fromExoPlayerFormatToTrackType(format)) {
            TrackType.VIDEO ->
                VideoTrack(
                    format.id!!,
                    format.label ?: format.id!!,
                    periodIndex,
                    isFormatSupported,
                    format.bitrate,
                    format.frameRate,
                    format.width,
                    format.height
                )
            // Audio tracks are marked as describing video only when the ROLE_FLAG_DESCRIBES_VIDEO
            // bit is set in roleFlags, and prefer rawLanguage over language.
            TrackType.AUDIO ->
                AudioTrack(
                    format.id!!,
                    format.label ?: format.id!!,
                    periodIndex,
                    format.bitrate,
                    format.roleFlags and C.ROLE_FLAG_DESCRIBES_VIDEO != 0,
                    format.rawLanguage ?: format.language,
                    format.sampleMimeType
                )
            TrackType.SUBTITLE ->
                SubtitleTrack(
                    format.id!!,
                    format.label ?: format.id!!,
                    periodIndex,
                    format.rawLanguage ?: format.language
                )
            TrackType.IMAGE ->
                ImageTrack(
                    format.id!!,
                    format.label ?: format.id!!,
                    periodIndex,
                    format.bitrate,
                    format.width,
                    format.height
                )
            else -> null
        }
    }

    internal fun fromExoPlayerFormatToTrackType(format: Format): TrackType? {
        // The sample MIME type wins, and the container type is used only when it is null. If both
        // are null, the empty string matches no branch and the result is null. Branches are tested
        // in order, so video is checked before audio.
        val mimeType = format.sampleMimeType
            ?: format.containerMimeType
            .orEmpty()
        return when {
            MimeTypes.isVideo(mimeType) -> TrackType.VIDEO
            MimeTypes.isAudio(mimeType) -> TrackType.AUDIO
            MimeTypes.isText(mimeType) -> TrackType.SUBTITLE
            MimeTypes.isImage(mimeType) -> TrackType.IMAGE
            else -> null
        }
    }

    /** Get selectable tracks associated with this downloadHelper */
    internal fun tracksFromDownloadHelper(
        helper: DownloadHelper,
        drmType: DrmType,
        mediaDrm: MediaDrm,
        isForceSoftwareBackedDrmKeyDecoding: Boolean
    ): Set<Track> {
        val tracks = mutableSetOf<Track>()
        // The helper must already be prepared, because getMappedTrackInfo is read for every
        // period.
        for (periodIndex in 0 until helper.periodCount) {
            val mappedTrackInfo = helper.getMappedTrackInfo(periodIndex)
            for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                val rendererTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                for (groupIndex in 0 until rendererTrackGroups.length) {
                    val trackGroup = rendererTrackGroups[groupIndex]
                    for (formatIndex in 0 until trackGroup.length) {
                        // Records where the format sits so generateMediaTrackMap can rebuild the
                        // selection indices from the track alone.
                        val rendererKey = RendererKey(
                            periodIndex,
                            rendererIndex,
                            groupIndex,
                            formatIndex
                        )
                        val format = trackGroup.getFormat(formatIndex)
                        // Goes through the constructor-supplied resolver, so callers can replace
                        // the default decoder check.
                        val isFormatSupported = this.isFormatSupportedResolver(format, drmType, mediaDrm)
                        val track = createTrack(
                            format,
                            periodIndex,
                            isFormatSupported
                        )
                        if (track != null) {
                            track.info = rendererKey
                            // The elvis binds tighter than >, so this compares (bitrate ?: 0).
                            // With forced software-backed key decoding, only video tracks above
                            // HD_BITRATE are dropped; non-video tracks count as 0 and are kept.
                            if (isForceSoftwareBackedDrmKeyDecoding && (track as? VideoTrack)?.bitrate ?: 0 > CommonBitrates.HD_BITRATE) {
                                continue
                            }
                            tracks.add(track)
                        }
                    }
                }
            }
            // Groups no renderer could take never become tracks; they are only logged.
            val unmappedTrackGroups = mappedTrackInfo.unmappedTrackGroups
            maybeLogUnmappedTrackGroupWarning(periodIndex, unmappedTrackGroups)
        }
        return tracks
    }

    private fun maybeLogUnmappedTrackGroupWarning(
        periodIndex: Int,
        unmapped: TrackGroupArray
    ) {
        // Logs at most once per period, showing the group count and the first format of the first
        // unmapped group, or null if that group holds no formats.
        if (!unmapped.isEmpty) {
            val trackGroup = unmapped.get(0)
            val format = if (trackGroup.length > 0) trackGroup.getFormat(0) else null
            CvLog.w(tag, message = {
                "Track groups (${unmapped.length}) found not mapped to a renderer for " +
                        "period $periodIndex. These will not be able to be downloaded!" +
                        "\nFormat from unmappedTrackGroups[0].trackGroup[0]: $format"
            })
        }
    }

    companion object {
        /**
         * Determines whether [format] can be downloaded by evaluating the codec security level,
         * should it be a [MimeTypes.isVideo] type.
         */
        @Suppress("DEPRECATION")
        private fun isFormatSupported(
            format: Format,
            drmType: DrmType,
            mediaDrm: MediaDrm
        ): Boolean {
            // Every non-video format counts as supported; only video is checked against device
            // decoders.
            val mimeType = format.sampleMimeType ?: format.containerMimeType.orEmpty()
            return when {
                MimeTypes.isVideo(mimeType) -> {
                    val isSecuredDecoderSupported = isSecureLevelSupported(drmType, mediaDrm)
                    // Queries secure decoders when the security level check passes and ordinary
                    // ones otherwise, without tunneling. The format is supported if any decoder
                    // accepts its width, height and frame rate; decoders lacking video
                    // capabilities count as unsupported.
                    MediaCodecUtil.getDecoderInfos(
                        mimeType,
                        isSecuredDecoderSupported,
                        false
                    )
                        .any { it.capabilities?.videoCapabilities?.areSizeAndRateSupported(format.width, format.height, format.frameRate.toDouble()) ?: false }
                }
                else -> true
            }
        }

        /**
         * Determine whether the secure security level is supported by [mediaDrm].
         * Returns false if for example L1 is requested, but only L3 is supported.
         * Returns false if the drmType has no key system.
         */
        private fun isSecureLevelSupported(drmType: DrmType, mediaDrm: MediaDrm): Boolean {
            // VGC and None have no key system and return false, so the caller queries non-secure
            // decoders.
            val keySystem = when (drmType) {
                DrmType.Widevine -> KeySystem.Widevine
                DrmType.PlayReady -> KeySystem.PlayReady
                DrmType.VGC, DrmType.None -> null
            }
            // no security level requirement
            keySystem ?: return false

            val mediaDrmWrapper = MediaDrmWrapper(mediaDrm)
            return when (keySystem) {
                // Any propertyString other than exactly "L1" for Widevine or "SL3000" for
                // PlayReady returns false.
                KeySystem.Widevine -> mediaDrmWrapper.propertyString == "L1"
                KeySystem.PlayReady -> mediaDrmWrapper.propertyString == "SL3000"
            }
        }
    }
}
