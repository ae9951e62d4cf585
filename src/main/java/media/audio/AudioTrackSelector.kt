/*
 * Revisits each audio renderer's selection after the base selector's pass, and may swap the
 * default audio track for a lower-bitrate one so that audio and video fit under an optional
 * bitrate cap. setBitrateCap, or calling the object as a function, stores the cap and then calls
 * f(). finalizeTrackSelection reads the cap and gathers bitrates from the first non-empty video
 * selection. It passes each non-empty audio definition to selectCappedAlternative and writes the
 * result back into the definitions array. The cap is the only mutable state; while it is null,
 * selections are left unchanged.
 */
package media.audio

import android.content.Context
import androidx.media3.common.Format
import b5.p_2
import b5.t_2
import b5.w_2
import uk0.LogTag
import uk0.Logger2
import y3.g0_2

class AudioTrackSelector(
    context: Context,
    parameters: p_2.e_2,
    factory: t_2.b_2,
    audioFilter: AudioTrackFilter2?
) : EligibilityTrackSelector(
    context,
    parameters,
    factory,
    audioFilter
), (Int?) -> Unit {

    /**
     * Only the bitrate of a selected video track is kept, read from the format's k field.
     */
    private data class VideoTrack(
        val bitrate: Int
    )

    /**
     * groupIdx is the group's position within the renderer's groups, or -1 when built from an
     * existing definition.
     */
    private data class AudioTrack constructor(
        val group: g0_2,
        val groupIdx: Int,
        val trackIdx: Int,
        val bitrate: Int
    ) {
        /**
         * A track counts as selected when the definition's group equals this group and its b
         * indices contain this track.
         */
        fun isSelectedIn(definition: t_2.a_2) = definition.a == group && definition.b.contains(trackIdx)
        override fun toString(): String = "AudioTrack(group=$group, groupIdx=$groupIdx, trackIdx=$trackIdx, bitrate=$bitrate)"
    }

    /**
     * Null means no cap, and finalizeTrackSelection then returns before touching any definition.
     */
    private var bitrateCap: Int? = null

    private val logTagLazy by lazy { Logger2.create(LogTag.of(this)) }

    private fun getLogTag() = logTagLazy.tag

    /**
     * Logs the message for the definition's track count, then one line per selected track; a null
     * definition counts as zero tracks.
     */
    private fun logTrackDefinition(
        definition: t_2.a_2?,
        msg: (count: Int) -> String
    ) {
        Logable.i(getLogTag()) {
            buildString {
                append(msg(definition?.b?.size ?: 0))
                // The colon is added only when tracks follow, so an empty or null definition
                // yields just the message.
                if (definition?.b?.isNotEmpty() == true) append(":")
                definition?.let {
                    definition.b.forEachIndexed { idx, trackIdx ->
                        append("\n    [$idx] ${definition.a.a(trackIdx)}")
                    }
                }
            }
        }
    }

    private fun describeDefaultAudioSelection(mappedTrackInfo: w_2.a_2, rendererIdx: Int, count: Int) =
        "Audio renderer ${mappedTrackInfo.g(rendererIdx)} has $count track(s) selected by default"

    private fun describeCappedSelection(bitrateCap: Int, count: Int) =
        "Based on the ${bitrateCap}bps cap the following tracks are selected instead"

    private fun isFormatSupported(
        format: Format,
        formatSupport: Int
    ): Boolean {
        // Tracks that fail the p_2.b0 check against c().A0 are rejected here, before c().t0 can
        // override the limits below.
        if (!p_2.b0(formatSupport, this.c().A0)) {
            return false
        }
        // -1 means the value is not set and therefore not limited
        val isWithinMaxBitrateConstraints = format.k == -1 || format.k <= this.c().s
        val isWithinMaxSampleRateConstraints = format.I == -1 || format.I <= this.c().r
        return isWithinMaxBitrateConstraints && isWithinMaxSampleRateConstraints || this.c().t0
    }

    /**
     * Converts each selected index of a definition into an AudioTrack; groupIdx is not needed by
     * callers and is set to -1.
     */
    private fun t_2.a_2.toAudioTracks(): List<AudioTrack> =
        b.map { trackIndex ->
            AudioTrack(
                group = a,
                groupIdx = -1,
                trackIdx = trackIndex,
                bitrate = a.a(trackIndex).k
            )
        }

    /**
     * Returns supported tracks of the renderer that match the default selection on the format
     * fields e and g, highest bitrate first; the default track itself passes this filter too.
     */
    private fun collectAudioCandidates(
        mappedTrackInfo: w_2.a_2,
        uncappedDef: t_2.a_2,
        rendererIndex: Int
    ): List<AudioTrack> = buildList {
        val trackGroups = mappedTrackInfo.i(rendererIndex)
        for (groupIdx in 0 until trackGroups.a) {
            val trackGroup = trackGroups.b(groupIdx)
            for (trackIndex in 0 until trackGroup.a) {
                val formatSupport = mappedTrackInfo.e(rendererIndex, groupIdx, trackIndex)
                val format = trackGroup.a(trackIndex)
                if (isFormatSupported(format, formatSupport)) {
                    // The caller ensures b is non-empty, so first() does not throw here.
                    val audioSelectedDefault = uncappedDef.a.a(uncappedDef.b.first())
                    if (format.e == audioSelectedDefault.e &&
                        format.g == audioSelectedDefault.g) {
                        add(AudioTrack(
                            group = trackGroup,
                            groupIdx = groupIdx,
                            trackIdx = trackIndex,
                            bitrate = format.k
                        ))
                    }
                }
            }
        }
    }.sortedByDescending { it.bitrate }

    /**
     * Uses only the first video renderer (type 2) whose definition has tracks; the result is empty
     * when there is none.
     */
    private fun collectVideoTracks(
        mappedTrackInfo: w_2.a_2,
        definitions: Array<t_2.a_2?>,
    ): List<VideoTrack> {
        val count = mappedTrackInfo.f()
        return (0 until count)
            .firstNotNullOfOrNull { idx ->
                // renderer type 2 is video
                if (mappedTrackInfo.h(idx) == 2) definitions[idx]?.takeIf { def -> def.b.isNotEmpty() } else null
            }
            ?.let { videoDef ->
                videoDef.b.map { idx ->
                    VideoTrack(
                        bitrate = videoDef.a.a(idx).k
                    )
                }.sortedByDescending { it.bitrate }
            }
            ?: emptyList()
    }

    /**
     * A star marks candidates that are already in the default selection.
     */
    private fun logCandidates(
        audioCandidates: List<AudioTrack>,
        bitrateCap: Int,
        uncappedDef: t_2.a_2
    ) = Logable.i(getLogTag()) {
        buildString {
            append("Considering these audio tracks to see which one works better with ")
            append("cap ${bitrateCap}bps\n")
            audioCandidates.forEachIndexed { idx, at ->
                val isUncapped = if (at.isSelectedIn(uncappedDef)) "*" else " "
                append("  $isUncapped [$idx] group '${at.group.b}', track ${at.trackIdx}: ")
                append(at.group.a(at.trackIdx).toString() + "\n")
            }
        }
    }

    /**
     * Example: video [700], audio [256, 96], default 256, cap 800. No video fits 800-256, so the
     * top video 700 is used; 700+256 exceeds 800, so the first audio with 96+700 ≤ 800 is chosen
     * and returned as a one-track definition.
     */
    private fun selectCappedAlternative(
        mappedTrackInfo: w_2.a_2,
        uncappedDef: t_2.a_2,
        rendererIndex: Int,
        videoTracksDesc: List<VideoTrack>,
        bitrateCap: Int
    ): t_2.a_2? {
        val audioCandidates = collectAudioCandidates(mappedTrackInfo, uncappedDef, rendererIndex)
        if (audioCandidates.isEmpty()) {
            Logable.w(getLogTag()) { "Something is wrong -- possible audio tracks are empty!" }
            return null
        }
        // Because the default track is itself a candidate, a single candidate means there is no
        // alternative.
        if (audioCandidates.size == 1) {
            Logable.i(getLogTag()) { "No supported alternative audio tracks are compatible with the default one" }
            return null
        }
        logCandidates(audioCandidates, bitrateCap, uncappedDef)

        val audioCandidateDesc = audioCandidates.firstOrNull() ?: return null
        val videoCandidateDesc = videoTracksDesc.firstOrNull() ?: return null
        // The video is picked against the highest-bitrate audio; if none fits, the highest video
        // is used anyway.
        val videoCandidate = videoTracksDesc
            .firstOrNull { it.bitrate <= (bitrateCap - audioCandidateDesc.bitrate) } ?: videoCandidateDesc
        val supportedQualities = uncappedDef.toAudioTracks()
        // The lambda's plain return exits the whole method, so only the first default track that
        // does not fit decides the outcome.
        if (supportedQualities.isNotEmpty()) supportedQualities.forEach { quality ->
            val isCompatible = (videoCandidate.bitrate + quality.bitrate) <= bitrateCap
            if (isCompatible) return@forEach
            // If no audio fits with the chosen video, the highest-bitrate candidate is used, which
            // then usually matches the default and gives null.
            val audioCandidate = audioCandidates
                .firstOrNull { it.bitrate + videoCandidate.bitrate <= bitrateCap } ?: audioCandidateDesc
            if (audioCandidate.isSelectedIn(uncappedDef)) {
                return null  // targeted quality is selected by default
            }
            val trackGroups = mappedTrackInfo.i(rendererIndex)
            // The group index comes from the default definition's group, not from the candidate's
            // group.
            val groupIndex = trackGroups.d(uncappedDef.a)
            if (groupIndex == -1) return null // impossible to override selection
            // Use capped selection explicitly.
            return SelectionCapper.DEFAULT
                .resolveSelectionType(rendererIndex, groupIndex, uncappedDef)
                ?.let { selectionType -> t_2.a_2(audioCandidate.group, intArrayOf(audioCandidate.trackIdx), selectionType, true) }
        }

        Logable.i(getLogTag()) { "Determined no video quality gain if forced another audio track" }
        return null
    }

    /**
     * Stores the cap first so that it is already set when f() runs.
     */
    fun setBitrateCap(cap: Int?) {
        this.bitrateCap = cap
        f()
    }

    override fun finalizeTrackSelection(
        mappedTrackInfo: w_2.a_2,
        definitions: Array<t_2.a_2?>
    ) {
        Logable.i(getLogTag()) { "Finalizing track selection (bitrate cap is ${this.bitrateCap})" }
        // The local copy keeps one cap value for the whole pass, even if the field is changed
        // during it.
        val bitrateCap = this.bitrateCap ?: return
        val videoTracks = collectVideoTracks(mappedTrackInfo, definitions)
        val count = mappedTrackInfo.f()
        (0 until count).forEach { idx ->
            // renderer type 1 is audio
            if (mappedTrackInfo.h(idx) != 1)
                return@forEach

            // An empty definition is treated like a missing one and left as is in the array.
            val uncappedDef = definitions[idx]?.takeIf { it.b.isNotEmpty() }
            logTrackDefinition(uncappedDef) { describeDefaultAudioSelection(mappedTrackInfo, idx, it) }
            if (uncappedDef == null) return@forEach

            val cappedDef = selectCappedAlternative(mappedTrackInfo, uncappedDef, idx, videoTracks, bitrateCap)
            if (cappedDef != null) logTrackDefinition(cappedDef) { describeCappedSelection(bitrateCap, it) }
            // The definitions array is modified in place; null from the alternative search keeps
            // the default definition.
            definitions[idx] = cappedDef ?: uncappedDef.also {
                Logable.i(getLogTag()) { "The uncapped selection is final" }
            }
        }
    }

    /**
     * Lets the selector be passed wherever an (Int?) -> Unit callback is expected.
     */
    override fun invoke(cap: Int?) = setBitrateCap(cap)
}
