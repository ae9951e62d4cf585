package com.sky.core.player.sdk.common

import com.sky.core.player.sdk.util.Capabilities

/**
 * The [HighQualityBiasAudioTrackFilter] implementation is a basic filter that biases to a
 * higher quality audio output based on the available channel configuration
 */
class HighQualityBiasAudioTrackFilter(
    private val capabilities: Capabilities,
) : AudioTrackFilter {

    /**
     * Lower values win when sorting; UNKNOWN always sorts last.
     */
    private fun AudioChannelType.toAudioChannelPriority(): Int = when (this) {
        // preference order
        AudioChannelType.ATMOS_7_1 -> 1
        AudioChannelType.SURROUND_7_1 -> 2
        AudioChannelType.ATMOS_5_1 -> 3
        AudioChannelType.SURROUND_5_1 -> 4
        AudioChannelType.ATMOS -> 5
        AudioChannelType.SURROUND -> 6
        AudioChannelType.STEREO -> 7
        AudioChannelType.MONO -> 8
        AudioChannelType.UNKNOWN -> Int.MAX_VALUE
    }

    /**
     * Priority of the codec, lower values are preferred.
     *
     * Any unknown codec will be pushed to the back.
     */
    @Suppress("MagicNumber")
    private fun toCodecPriority(codec: String?): Int = when (codec) {
        "ec-3" -> 10
        "mp4a.40.29" -> 20
        "mp4a.40.5" -> 21
        "mp4a.40.2" -> 30
        else -> Int.MAX_VALUE
    }

    /**
     * Filter the input list into one selected track per [language] + [FilterableAudioTrack.mediaCharacteristics]
     */
    override fun filterTracks(
        tracks: List<AudioTrackFilter.FilterableAudioTrack>
    ): List<AudioTrackFilter.FilterableAudioTrack> {
        // Gives one track per group, so the result is never longer than the number of groups. The
        // set drops a repeat only if two picks are equal.
        val result = mutableSetOf<AudioTrackFilter.FilterableAudioTrack>()
        // Grouping concatenates the language with the characteristics' string form, so a null
        // language and an empty characteristics set still form a key.
        tracks.groupBy { lang ->
            lang.language + lang.mediaCharacteristics
        }
            .mapValues { audioGroup ->
                val qAudioTracks = audioGroup.value
                    .filter { it.isSpatialAudio }

                // EC-3 here means only non-spatial EC-3; spatial EC-3 tracks already fall in the
                // spatial list.
                val ec3audioTracks = audioGroup.value.filter { !it.isSpatialAudio && it.codec == "ec-3" }

                when {
                    // Spatial tracks are used only when Atmos is both capable and allowed and the
                    // group has some; otherwise EC-3 is considered next.
                    capabilities.isDolbyAtmosCapableAndAllowed() && qAudioTracks.isNotEmpty() -> {
                        // if Atmos is available (capable and allowed) and the [audioGroup] contains Atmos
                        // return only those tracks
                        qAudioTracks
                    }

                    // Reached only when the spatial branch does not apply; a group with no spatial
                    // and no EC-3 tracks falls through to the remainder.
                    capabilities.isEac3CapableAndAllowed() && ec3audioTracks.isNotEmpty() -> {
                        // if EC3 is available (capable and allowed) and the [audioGroup] contains EC3 tracks
                        // return only those tracks
                        ec3audioTracks
                    }
                    else -> {
                        // otherwise leave out the spatial and EC3 tracks
                        audioGroup.value - (qAudioTracks.toSet() + ec3audioTracks.toSet())
                    }
                }
            }
            .filterValues { it.isNotEmpty() }
            .forEach { (_, tracksForUniqueLanguage) ->
                result.add(
                    tracksForUniqueLanguage
                        // sort by the channel configuration priority
                        .sortedWith(
                            compareBy<AudioTrackFilter.FilterableAudioTrack> {
                                // For example, a SURROUND_5_1 track (4) beats a STEREO track (7)
                                // regardless of codec.
                                it.audioChannelType.toAudioChannelPriority()
                            }
                                // then apply codec bias
                                .thenBy {
                                    // Codec only breaks ties on channel type: ec-3 (10) beats
                                    // mp4a.40.2 (30), and unknown codecs go last.
                                    toCodecPriority(it.codec)
                                }
                        )
                        // and finally take the first one which is the one of highest quality
                        .first()
                )
            }

        // A group whose remaining list is empty, for example a group made only of spatial or
        // EC-3 tracks while neither is enabled, yields no track.
        return result.toList()
    }
}
