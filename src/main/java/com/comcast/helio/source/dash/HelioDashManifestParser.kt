package com.comcast.helio.source.dash

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.dash.manifest.AdaptationSet
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import androidx.media3.exoplayer.dash.manifest.Descriptor
import androidx.media3.exoplayer.dash.manifest.EventStream
import androidx.media3.exoplayer.dash.manifest.Period
import androidx.media3.exoplayer.dash.manifest.Representation
import app.dash.AdAwareBookmark
import app.track.CaptionFormat
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import com.comcast.helio.subscription.EventSubscriptionManager
import java.io.InputStream

/**
 * The player's DASH manifest parser: the manifest goes through the patcher (when one is given),
 * then the representations the device should not play are left out as the manifest is built.
 *
 * @param forceEc3 keep only E-AC-3 among the audio representations when an adaptation set has any
 * @param remove60fpsTracks leave out video above 30 frames per second
 * @param exclude4kTracks leave out video above 1080 lines
 * @param applyOOM4kWorkaround leave out video that is both above 1080 lines and above 30 frames per second
 * @param preferredTextTrackFormatType keep only text adaptation sets of this format when the period has
 *   one ([CaptionFormat.HYBRID] keeps them all)
 * @param hideEventStreams leave the periods' event streams out
 * @param manifestCdnUrls the CDN endpoints the stream may be served from, in order of preference
 */
internal class HelioDashManifestParser(
    private val eventSubscriptionManager: EventSubscriptionManager? = null,
    private val forceEc3: Boolean = false,
    private val remove60fpsTracks: Boolean = false,
    private val exclude4kTracks: Boolean = false,
    private val applyOOM4kWorkaround: Boolean = false,
    private val preferredTextTrackFormatType: CaptionFormat? = null,
    private val hideEventStreams: Boolean = false,
    private val enableLoggingDuringTimelinePeriodsParsing: Boolean = false,
    private val adBookmarkConfiguration: AdAwareBookmark? = null,
    private val dashManifestPatcher: DashManifestPatcher? = null,
    val manifestCdnUrls: List<String> = emptyList(),
) : DashManifestParser() {

    override fun parse(uri: Uri, inputStream: InputStream): DashManifest =
        dashManifestPatcher?.f(uri, inputStream) { patchedUri -> super.parse(patchedUri, inputStream) }
            ?: super.parse(uri, inputStream)

    override fun buildAdaptationSet(
        id: Long,
        contentType: Int,
        representations: List<Representation>,
        accessibilityDescriptors: List<Descriptor>,
        essentialProperties: List<Descriptor>,
        supplementalProperties: List<Descriptor>,
    ): AdaptationSet {
        var kept = representations.filter { isPlayable(it.format) }
        if (forceEc3 && contentType == C.TRACK_TYPE_AUDIO) {
            kept.filter { it.format.sampleMimeType == MimeTypes.AUDIO_E_AC3 }.takeIf { it.isNotEmpty() }?.let { kept = it }
        }
        return super.buildAdaptationSet(id, contentType, kept, accessibilityDescriptors, essentialProperties, supplementalProperties)
    }

    override fun buildPeriod(
        id: String?,
        startMs: Long,
        adaptationSets: List<AdaptationSet>,
        eventStreams: List<EventStream>,
        assetIdentifier: Descriptor?,
    ): Period {
        val sets = adaptationSets.filter { it.representations.isNotEmpty() }.let(::preferTextFormat)
        return super.buildPeriod(id, startMs, sets, if (hideEventStreams) emptyList() else eventStreams, assetIdentifier)
    }

    private fun isPlayable(format: Format): Boolean {
        if (!MimeTypes.isVideo(format.containerMimeType) && !MimeTypes.isVideo(format.sampleMimeType)) return true
        val highFrameRate = format.frameRate != Format.NO_VALUE.toFloat() && format.frameRate > 30f
        val above1080 = minOf(format.width, format.height) > 1080
        return when {
            remove60fpsTracks && highFrameRate -> false
            exclude4kTracks && above1080 -> false
            applyOOM4kWorkaround && above1080 && highFrameRate -> false
            else -> true
        }
    }

    private fun preferTextFormat(sets: List<AdaptationSet>): List<AdaptationSet> {
        val format = preferredTextTrackFormatType?.takeIf { it != CaptionFormat.HYBRID } ?: return sets
        val regex = Regex(format.mimeType)
        val isText = { set: AdaptationSet -> set.type == C.TRACK_TYPE_TEXT }
        val matches = { set: AdaptationSet ->
            set.representations.any { r -> listOfNotNull(r.format.sampleMimeType, r.format.containerMimeType).any(regex::matches) }
        }
        return if (sets.any { isText(it) && matches(it) }) sets.filter { !isText(it) || matches(it) } else sets
    }
}
