/*
 * Extends DefaultTrackSelector so that an audio track cannot be chosen if its renderer does not
 * fully handle it or an optional AudioTrackFilter2 rejects it. selectAllTracks clears the working
 * map and calls super. During that call, selectAudioTrack builds an eligibility entry for every
 * audio track and uses P to turn each group into per-track flags. It then hands the parent a copy
 * of the renderer format supports with refused tracks marked unsupported. After super returns, the
 * map is published in eligibilityMap, and P works only once selectAudioTrack has filled the
 * working map.
 */
package media.audio

import android.content.Context
import android.util.Pair
import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.MappingTrackSelector.MappedTrackInfo
import androidx.media3.exoplayer.trackselection.TrackSelectorResult
import app.track.AudioTrackInfo
import app.track.TrackData

open class EligibilityTrackSelector(
    context: Context,
    initialParameters: Parameters,
    factory: ExoTrackSelection.Factory,
    private val audioFilter: AudioTrackFilter2?,
) : DefaultTrackSelector(context, initialParameters, factory) {

    /**
     * In these four states hasPassedAudioTrackFilter is null when no filter is set, false for
     * supported tracks the filter dropped and true for those it kept.
     */
    companion object {
        private val NOT_ELIGIBLE =
            AudioTrackEligibility(isSupportedAndWithinConstraints = false, hasPassedAudioTrackFilter = null)
        private val ELIGIBLE =
            AudioTrackEligibility(isSupportedAndWithinConstraints = true, hasPassedAudioTrackFilter = null)
        private val ELIGIBLE_FILTER_OFF =
            AudioTrackEligibility(isSupportedAndWithinConstraints = true, hasPassedAudioTrackFilter = false)
        private val ELIGIBLE_FILTER_ON =
            AudioTrackEligibility(isSupportedAndWithinConstraints = true, hasPassedAudioTrackFilter = true)
    }

    /**
     * Holds the map of the selection in progress, so P reads the map being built while
     * eligibilityMap still shows the previous result until selectAllTracks finishes.
     */
    private class EligibilityHolder(
        var eligibilityMap: Map<TrackGroup, Array<AudioTrackEligibility>>? = null
    ) {
        fun clearEligibilityMap() {
            eligibilityMap = null
        }
    }

    private val eligibilityHolder = EligibilityHolder()

    // Eligibility of the selection that was last activated.
    var eligibilityMap: Map<TrackGroup, Array<AudioTrackEligibility>>? = null
        /**
         * Written only by selectAllTracks; null before the first selection or when that call did
         * not reach selectAudioTrack.
         */
        private set

    //region Tracks

    private fun Map<TrackGroup, Array<AudioTrackEligibility>>.setEligibility(track: AudioTrackInfo, value: AudioTrackEligibility) {
        // Writes into the array stored in the map, so entries change even through the read-only
        // Map type; a group with no entry throws IllegalStateException.
        val trackData = track.trackData
        val set = this[trackData.group] ?: error("Required value was null.")
        set[trackData.trackIndex] = value
    }

    /** Returns the track groups of audio renderers only. */
    private fun MappedTrackInfo.mappedTrackGroups(): List<MappedTrackGroup> {
        val trackGroups = mutableListOf<MappedTrackGroup>()
        for (rendererIndex in 0 until rendererCount) {
            if (getRendererType(rendererIndex) == C.TRACK_TYPE_AUDIO) {
                val groups = getTrackGroups(rendererIndex)
                for (groupIndex in 0 until groups.length) {
                    val group = groups[groupIndex]
                    // Each audio group keeps its renderer and group index, the two indices that
                    // address its entries in rendererFormatSupports.
                    val mappedTrackGroup = MappedTrackGroup(
                        group = group,
                        rendererIndex = rendererIndex,
                        groupIndex = groupIndex,
                    )
                    trackGroups += mappedTrackGroup
                }
            }
        }
        return trackGroups
    }

    private fun MappedTrackInfo.partitionTracks(
        rendererFormatSupports: Array<Array<IntArray>>,
        params: Parameters
    ): kotlin.Pair<List<AudioTrackInfo>, List<AudioTrackInfo>> {
        // Splits every track of every audio group by renderer support, keeping group and track
        // order within each list.
        val trackPartition = mappedTrackGroups().fold(
            ArrayList<AudioTrackInfo>() to ArrayList<AudioTrackInfo>(),
        ) { (trueTracks, falseTracks), mappedTrackGroup ->
            for (index in 0 until mappedTrackGroup.group.length) {
                val format = mappedTrackGroup.group.getFormat(index)

                // With exceeding capabilities disallowed, only a format the renderer reports as
                // fully handled counts as supported.
                val isSupported = isSupported(
                    rendererFormatSupports[mappedTrackGroup.rendererIndex][mappedTrackGroup.groupIndex][index],
                    false,
                )

                // TrackData records the group and index that setEligibility later uses to find the
                // track's slot.
                val trackData = TrackData(mappedTrackGroup.group, index)
                val track = AudioTrackInfo(format, trackData)

                if (isSupported) {
                    trueTracks += track
                } else {
                    falseTracks += track
                }
            }

            trueTracks to falseTracks
        }

        return trackPartition
    }

    private fun MappedTrackInfo.buildEligibilityMap(
        rendererFormatSupports: Array<Array<IntArray>>,
        params: Parameters
    ): Map<TrackGroup, Array<AudioTrackEligibility>> {
        val eligibilityMap = mutableMapOf<TrackGroup, Array<AudioTrackEligibility>>()

        // Every audio group gets an array first, so each setEligibility lookup below finds its
        // group.
        mappedTrackGroups().forEach { mappedTrackGroup ->
            eligibilityMap[mappedTrackGroup.group] = Array(mappedTrackGroup.group.length) { NOT_ELIGIBLE }
        }

        val (trueList, falseList) = partitionTracks(
            rendererFormatSupports = rendererFormatSupports,
            params = params,
        )

        falseList.forEach {
            eligibilityMap.setEligibility(
                track = it,
                value = NOT_ELIGIBLE,
            )
        }

        // Without a filter, supported tracks are ELIGIBLE; with one, they start as
        // ELIGIBLE_FILTER_OFF and only those the filter returns become ELIGIBLE_FILTER_ON, so
        // supported tracks A, B, C with B returned end as FILTER_OFF, FILTER_ON, FILTER_OFF.
        when (audioFilter) {
            null -> {
                trueList.forEach { track ->
                    eligibilityMap.setEligibility(
                        track = track,
                        value = ELIGIBLE,
                    )
                }
            }
            else -> {
                trueList.forEach { track ->
                    eligibilityMap.setEligibility(
                        track = track,
                        value = ELIGIBLE_FILTER_OFF,
                    )
                }

                // The filter must return AudioTrackInfo instances, such as the ones it was given;
                // any other AudioTrack2 makes the cast throw ClassCastException.
                for (track in audioFilter.filterAudioTracks(trueList)) {
                    eligibilityMap.setEligibility(
                        track = track as AudioTrackInfo,
                        value = ELIGIBLE_FILTER_ON,
                    )
                }
            }
        }

        return eligibilityMap
    }

    /**
     * Turns a group's eligibility into one flag per track, true when the track is supported and
     * the filter did not reject it; throws IllegalStateException if no working map exists yet or
     * the group has no entry.
     */
    fun P(
        trackGroup: TrackGroup,
        rendererSupport: IntArray,
    ): BooleanArray {
        val eligibilityMap = checkNotNull(eligibilityHolder.eligibilityMap) {
            "this method can only be called after audio track selection has started"
        }

        checkNotNull(eligibilityMap[trackGroup]) {
            "eligibility info not found (should never happen)"
        }.let { eligibilitySet ->
            val flags = BooleanArray(trackGroup.length)
            // A null filter result counts as passing, so ELIGIBLE and ELIGIBLE_FILTER_ON give true
            // while NOT_ELIGIBLE and ELIGIBLE_FILTER_OFF give false.
            eligibilitySet.forEachIndexed { index, eligibility ->
                flags[index] = eligibility.isSupportedAndWithinConstraints
                    && (eligibility.hasPassedAudioTrackFilter != false)
            }
            return flags
        }
    }

    //endregion

    //region Selection info
    // Wraps the parent selector info so that the eligibility map travels with the selection result.

    private data class HelioTrackSelectionInfo(
        val eligibleTracks: Map<TrackGroup, Array<AudioTrackEligibility>>?,
        val parentSelectorInfo: Any?,
    )

    /**
     * Media3 1.8's selectTracks/onSelectionActivated are final: the selection's eligibility map is
     * published here, once all tracks are selected. A map left over from an earlier call is cleared first.
     */
    override fun selectAllTracks(
        mappedTrackInfo: MappedTrackInfo,
        rendererFormatSupports: Array<Array<IntArray>>,
        rendererMixedMimeTypeAdaptationSupports: IntArray,
        params: Parameters,
    ): Array<ExoTrackSelection.Definition?> {
        /**
         * Clearing first means a selection that never reaches selectAudioTrack publishes null
         * rather than the map of an earlier call.
         */
        eligibilityHolder.clearEligibilityMap()
        val definitions = super.selectAllTracks(mappedTrackInfo, rendererFormatSupports, rendererMixedMimeTypeAdaptationSupports, params)
        /**
         * Read after super returns, by which point selectAudioTrack has finished filling the map.
         */
        eligibilityMap = eligibilityHolder.eligibilityMap
        return definitions
    }

    //endregion

    //region Selection hook
    // Override audio selection method to inspect fetched tracks before super selects one.

    override fun selectAudioTrack(
        mappedTrackInfo: MappedTrackInfo,
        rendererFormatSupports: Array<Array<IntArray>>,
        rendererMixedMimeTypeAdaptationSupports: IntArray,
        params: Parameters,
    ): Pair<ExoTrackSelection.Definition, Int>? {
        // Built before the supports are adjusted, because P below reads it from the holder.
        eligibilityHolder.eligibilityMap = mappedTrackInfo.buildEligibilityMap(
            rendererFormatSupports = rendererFormatSupports,
            params = params,
        )

        // Media3 1.8 has no per-track hook: tracks P refuses are shown to super as unsupported.
        val supports = Array(rendererFormatSupports.size) { r -> Array(rendererFormatSupports[r].size) { g -> rendererFormatSupports[r][g].clone() } }
        // The supports are deep-copied above so marking tracks unsupported leaves the caller's
        // arrays unchanged; groups with no map entry, those of non-audio renderers, keep their
        // values.
        for (r in 0 until mappedTrackInfo.rendererCount) {
            val groups = mappedTrackInfo.getTrackGroups(r)
            for (g in 0 until groups.length) {
                if (eligibilityHolder.eligibilityMap?.containsKey(groups[g]) != true) continue
                // Example: a three-track group where only the middle track is eligible gives flags
                // false, true, false, so tracks 0 and 2 become FORMAT_UNSUPPORTED_SUBTYPE and
                // super can only pick track 1 there.
                P(groups[g], supports[r][g]).forEachIndexed { i, allowed ->
                    if (!allowed) supports[r][g][i] = RendererCapabilities.create(C.FORMAT_UNSUPPORTED_SUBTYPE)
                }
            }
        }
        // Super chooses only among tracks still marked supported, with the original mixed-MIME
        // adaptation supports and parameters.
        return super.selectAudioTrack(
            mappedTrackInfo,
            supports,
            rendererMixedMimeTypeAdaptationSupports,
            params,
        )
    }

    //endregion

    //region Internal dataclass

    private data class MappedTrackGroup(
        val group: TrackGroup,
        val rendererIndex: Int,
        val groupIndex: Int,
    )

    //endregion
}
