/*
 * Turns the player's raw audio and text track metadata into one list of UI tracks, audio first and
 * then subtitles. Both kinds go through buildTracks, which maps each entry, sorts by position in a
 * preferred-language list and hands the result to a kind-specific processor. Audio is cut to one
 * track per language code and default tracks may get a suffix; subtitles get an "off" entry in
 * front. Either kind falls back to a single placeholder track when nothing usable remains.
 */
package com.dortano.player.builder

import com.dortano.feature.audiosubtitles.usecase.audio.GetOrderedAudioLanguagesUseCase
import com.dortano.feature.audiosubtitles.usecase.subtitles.GetOrderedSubtitleLanguagesUseCase
import com.dortano.player.mapper.AudioTrackMapper
import com.dortano.player.mapper.TextTrackMapper
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.language.Language
import app.audio.Track
import app.audio.Track.Audio as AudioTrack
import app.audio.Track.Subtitle as SubtitleTrack

class MediaTracksBuilder(
    private val getOrderedAudioLanguagesUseCase: GetOrderedAudioLanguagesUseCase,
    private val getOrderedSubtitleLanguagesUseCase: GetOrderedSubtitleLanguagesUseCase,
    private val labels: Labels,
    private val featureFlags: FeatureFlags,
    private val audioTrackMapper: AudioTrackMapper,
    private val textTrackMapper: TextTrackMapper
) {

    /**
     * Only default audio tracks are relabelled, and only while the language-order flag is on. This
     * runs after sorting, so the suffixed label never affects the language-position lookup.
     */
    private fun decorateAudioTrack(track: Track): Track {
        if (track !is AudioTrack) return track
        if (track.isDefault &&
            featureFlags.isEnabled(FeatureFlag.AudioSubsLanguageOrder)
        ) {
            return track.copy(languageLabel = "${track.languageLabel} ${labels.getFormattedString(LabelStringIds.audioDefaultSuffix)}")
        } else {
            return track
        }
    }

    /**
     * The ordered language list is fetched once and passed to every mapper call, and a null from
     * the mapper drops that entry. For example, with the order [English, French], tracks labelled
     * French, German and English come out as English, French, German.
     */
    private suspend fun <T> buildTracks(
        coreMetaData: List<T>,
        mapper: suspend (coreMetaData: T, languages: List<Language>) -> Track?,
        processor: (List<Track>) -> List<Track>,
        getOrderedLanguages: suspend () -> List<Language>
    ): List<Track> {
        val orderedLanguages = getOrderedLanguages()
        val tracks = coreMetaData.mapNotNull { mapper(it, orderedLanguages) }
        // Sort by the position of each track's language in the ordered language list
        val sortedTracks = tracks.sortedWith { track1, track2 ->
            val index1 = orderedLanguages.indexOfFirst { it.name == track1.languageLabel }.takeIf { it >= 0 } ?: Int.MAX_VALUE
            val index2 = orderedLanguages.indexOfFirst { it.name == track2.languageLabel }.takeIf { it >= 0 } ?: Int.MAX_VALUE
            // A label missing from the ordered list counts as last, so unmatched tracks sort after
            // every matched one. The sort is stable, so tracks with equal positions keep their
            // input order.
            compareValues(index1, index2)
        }
        return processor(sortedTracks)
    }

    private fun processAudioTracks(tracks: List<Track>): List<Track> {
        // When mapping leaves no audio track, the placeholder default track is used instead, so
        // the audio part is never empty.
        val atracks = tracks.filterIsInstance<AudioTrack>().ifEmpty {
            fallbackAudioTracks()
        }
        // groupBy keeps keys in the order they first appear, so the language order survives.
        // Within each language the track with the highest channel priority wins, a missing
        // priority counts as -1, and ties keep the earliest track: English tracks with priorities
        // 1 and 2 reduce to the priority-2 one.
        return atracks.groupBy { it.languageCode }
            .mapNotNull { entry ->
                entry.value.maxByOrNull { track -> track.audioChannelType?.priority ?: -1 }
                    ?: atracks.first()
            }
            .map { decorateAudioTrack(it) }
    }

    private fun processSubtitleTracks(tracks: List<Track>): List<Track> {
        val stracks = tracks.filterIsInstance<SubtitleTrack>()
        val playerSelected = stracks.any { it.isSelected }
        // With no subtitle tracks, the result is just the selected placeholder and has no "off"
        // entry. Otherwise "off" is selected only when the player has selected no subtitle track.
        val off = if (stracks.isEmpty()) {
            fallbackSubtitleTracks()
        } else {
            listOf(
                Track.createSubtitle(
                    languageLabel = labels.getFormattedString(LabelStringIds.subtitlesOff),
                    setSelected = !playerSelected
                )
            )
        }
        return off + stracks
    }

    fun fallbackAudioTracks(): List<AudioTrack> {
        return listOf(
            Track.createAudio(
                languageLabel = labels.getFormattedString(LabelStringIds.audioFallbackLanguage),
                setSelected = false
            ).copy(isDefault = true)
        )
    }

    fun fallbackSubtitleTracks(): List<SubtitleTrack> {
        return listOf(
            Track.createSubtitle(
                languageLabel = labels.getFormattedString(LabelStringIds.subtitlesFallbackLanguage),
                setSelected = true
            )
        )
    }

    suspend operator fun invoke(
        coreAudioTrackMetaData: List<AudioTrackMetaData>,
        coreTextTrackMetaData: List<TextTrack>
    ): List<Track> {
        // The audio tracks are built and awaited before the text tracks start.
        val audioTracks = buildTracks(
            coreAudioTrackMetaData,
            audioTrackMapper::invoke,
            this::processAudioTracks,
            getOrderedAudioLanguagesUseCase::invoke
        )

        val textTracks = buildTracks(
            coreTextTrackMetaData,
            textTrackMapper::invoke,
            this::processSubtitleTracks,
            getOrderedSubtitleLanguagesUseCase::invoke
        )

        return audioTracks + textTracks
    }
}
