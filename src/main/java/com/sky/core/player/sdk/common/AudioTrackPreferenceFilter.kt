package com.sky.core.player.sdk.common

import com.sky.core.player.sdk.util.Capabilities

// Keeps one audio track per unique (language, format) group.
// Each group is first narrowed by the device capabilities: Atmos tracks when Atmos is supported,
// otherwise ec-3 surround tracks when ec-3 is supported, otherwise the group without either of them.
// The remaining track with the best channel layout (then the best codec) is kept.
class AudioTrackPreferenceFilter(private val capabilities: Capabilities) : AudioTrackFilter {

    // Channel type priority: lower = more desirable
    private fun layoutRank(channelType: AudioChannelType) = when (channelType) {
        // The ordering interleaves layouts, so a 7.1 surround track beats a 5.1 Atmos track.
        // UNKNOWN sorts last.
        AudioChannelType.ATMOS_7_1    -> 1
        AudioChannelType.SURROUND_7_1 -> 2
        AudioChannelType.ATMOS_5_1    -> 3
        AudioChannelType.SURROUND_5_1 -> 4
        AudioChannelType.ATMOS        -> 5
        AudioChannelType.SURROUND     -> 6
        AudioChannelType.STEREO       -> 7
        AudioChannelType.MONO         -> 8
        AudioChannelType.UNKNOWN      -> Int.MAX_VALUE
    }

    // Secondary codec priority: lower = more desirable
    private fun codecRank(codec: String?) = when (codec) {
        "mp4a.40.2"  -> 30
        "mp4a.40.5"  -> 21
        "ec-3"       -> 10
        "mp4a.40.29" -> 20
        else         -> Int.MAX_VALUE
    }

    /**
     * Ties on the primary order fall back to codec rank, where an unknown or null codec ranks
     * last.
     */
    private inner class SecondaryComparator(
        private val primary: Comparator<AudioTrackFilter.FilterableAudioTrack>,
    ) : Comparator<AudioTrackFilter.FilterableAudioTrack> {
        override fun compare(o1: AudioTrackFilter.FilterableAudioTrack, o2: AudioTrackFilter.FilterableAudioTrack): Int {
            val primaryResult = primary.compare(o1, o2)
            if (primaryResult != 0) return primaryResult
            return compareValues(codecRank(o1.codec), codecRank(o2.codec))
        }
    }

    /**
     * Returns at most one track per group in first-seen group order; an empty input gives an empty
     * list.
     */
    override fun filterTracks(tracks: List<AudioTrackFilter.FilterableAudioTrack>): List<AudioTrackFilter.FilterableAudioTrack> {
        val result = LinkedHashSet<AudioTrackFilter.FilterableAudioTrack>()

        // ------------------------------------------------------------------ //
        // Per (language + format) group: narrow to Atmos or ec-3 surround tracks
        // ------------------------------------------------------------------ //
        val groups = tracks.groupBy { it.language + it.mediaCharacteristics }

        // A group's list can be empty here when the third branch drops every track, for example a
        // group holding only Atmos tracks on a device without Atmos support.
        val passedRule7 = groups.mapValues { (_, groupTracks) ->
            val atmos7B = groupTracks.filter { it.isSpatialAudio }
            val surround7A = groupTracks.filter { !it.isSpatialAudio && it.codec == "ec-3" }

            // Atmos-capable device prefers the Atmos tracks; otherwise an ec-3 capable
            // device prefers the ec-3 surround tracks. If neither applies, both kinds are dropped.
            if (capabilities.supportsAtmos() && atmos7B.isNotEmpty())
                atmos7B
            else if (capabilities.supportsEac3() && surround7A.isNotEmpty())
                surround7A
            else
                groupTracks - (atmos7B.toSet() + surround7A.toSet())
        }

        // ------------------------------------------------------------------ //
        // Keep the best track of each group
        // ------------------------------------------------------------------ //

        // Primary sort: layout rank (ATMOS_7_1 > SURROUND_7_1 > ATMOS_5_1 > SURROUND_5_1 > ATMOS > SURROUND > stereo > mono)
        // Secondary sort: codec rank (ec-3 > mp4a.40.29 > mp4a.40.5 > mp4a.40.2)
        val primaryComparator = compareBy<AudioTrackFilter.FilterableAudioTrack> { layoutRank(it.audioChannelType) }
        val comparator: Comparator<AudioTrackFilter.FilterableAudioTrack> = SecondaryComparator(primaryComparator)

        passedRule7.values.forEach { groupTracks ->

            val best = groupTracks.sortedWith(comparator).firstOrNull()
            // The result is a set, so tracks that compare equal across groups are kept once.
            if (best != null) result.add(best)

        }
        return result.toList()
    }
}
