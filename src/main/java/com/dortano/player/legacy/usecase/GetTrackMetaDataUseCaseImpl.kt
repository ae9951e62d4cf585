/*
 * Turns each non-null track metadata snapshot from the session state repository into one list of
 * audio and subtitle tracks. Each snapshot is mapped into audio tracks and subtitle tracks, and
 * each kind is sorted by the ordered language lists from the two language use cases. A "none"
 * subtitle entry is then inserted at the front. Finally, audio tracks are collapsed to one per
 * language and audio-description pair. Subtitle preparation must run before audio preparation,
 * because both edit the same mutable list.
 */
package com.dortano.player.legacy.usecase

import com.dortano.feature.audiosubtitles.usecase.audio.GetOrderedAudioLanguagesUseCase
import com.dortano.feature.audiosubtitles.usecase.subtitles.GetOrderedSubtitleLanguagesUseCase
import com.dortano.player.legacy.repository.SessionStateRepository
import com.dortano.player.mapper.AudioTrackMapper
import com.dortano.player.mapper.TextTrackMapper
import com.dortano.player.usecase.AudioTracksUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.language.Language
import app.tracks.QuariNixTracks
import app.audio.Track
import app.audio.Track.Audio as AudioTrack
import app.audio.Track.Subtitle as SubtitleTrack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class GetTrackMetaDataUseCaseImpl(
    private val sessionStateRepository: SessionStateRepository,
    private val getOrderedAudioLanguagesUseCase: GetOrderedAudioLanguagesUseCase,
    private val getOrderedSubtitleLanguagesUseCase: GetOrderedSubtitleLanguagesUseCase,
    private val labels: Labels,
    private val featureFlags: FeatureFlags,
    private val audioTrackMapper: AudioTrackMapper,
    private val textTrackMapper: TextTrackMapper,
) : AudioTracksUseCase {
    private fun appendDefaultLanguageLabel(track: Track): Track {
        // Only default audio tracks get the suffix, and only while the flag is on; subtitle tracks
        // pass through unchanged.
        if (track is AudioTrack && track.isDefault && featureFlags.isEnabled(FeatureFlag.AudioSubsLanguageOrder)) {
            return track.copy(
                languageLabel = "${track.languageLabel} ${labels.getLabelByKey("defaultLanguageSuffix")}",
            )
        }
        return track
    }

    private suspend fun buildTrackMetaDataList(quariNixTracks: QuariNixTracks): MutableList<Track> {
        val audioLanguages = getOrderedAudioLanguagesUseCase()
        // Mapper results of null are dropped, so unmappable tracks never reach the list.
        val audioTracks = quariNixTracks.audioTracks.mapNotNull { exoMediaTrack ->
            audioTrackMapper(
                coreAudioTrackMetaData = exoMediaTrack,
                audioLanguages = audioLanguages,
            )
        }.sortedWith(AudioOrderComparator(audioLanguages))
        val subtitleLanguages = getOrderedSubtitleLanguagesUseCase()
        val subtitleTracks = quariNixTracks.subtitleTracks.mapNotNull { subtitleTrack ->
            textTrackMapper(
                coreTextTrackMetaData = subtitleTrack,
                subtitleLanguages = subtitleLanguages,
            )
        }.sortedWith(SubtitleOrderComparator(subtitleLanguages))
        // Audio tracks come first here, then subtitles.
        return listOf(audioTracks, subtitleTracks).flatten().toMutableList()
    }

    private fun prepareAudioTracks(mediaTrackList: MutableList<Track>): List<Track> {
        // With no audio tracks, a selected placeholder is used; it is not in mediaTrackList, so
        // later removal removes nothing and the placeholder is simply appended.
        val audioTracks: List<AudioTrack> = mediaTrackList.filterIsInstance<AudioTrack>().ifEmpty {
            listOf(
                Track.createAudio(
                    setSelected = true,
                    languageLabel = labels.getLabelByKey("defaultAudioTrack"),
                ),
            )
        }

        // One track per language and audio description pair, preferring the highest channel priority.
        val tracks: List<AudioTrack> = audioTracks.flatMap { trackItem ->
            audioTracks.filter {
                it.languageCode == trackItem.languageCode && it.hasAudioDescription == trackItem.hasAudioDescription
            }
        }.groupBy { track ->
            Pair(track.languageCode, track.hasAudioDescription)
        }.map { group ->
            group.value.maxByOrNull {
                // A missing channel type ranks as -1, so any track with a priority of 0 or more
                // wins; for example, priority 1 beats null. On ties, maxByOrNull keeps the first.
                it.audioChannelType?.priority ?: NONE_INDEX
            } ?: audioTracks.first()
        }

        // Removing the originals and re-adding the survivors moves audio after the subtitle
        // entries, giving the order: "none" entry, subtitles, audio.
        mediaTrackList.removeAll(audioTracks)
        mediaTrackList.addAll(tracks)
        return mediaTrackList.map(::appendDefaultLanguageLabel)
    }

    private fun prepareSubtitleTracks(mediaTrackList: MutableList<Track>): MutableList<Track> {
        val subtitles = mediaTrackList.filterIsInstance<SubtitleTrack>()
        // The "none" entry is selected only when no subtitle track is already selected.
        val noLanguageCode = subtitles.find { it.isSelected } == null
        val trackItem = Track.createSubtitle(
            setSelected = noLanguageCode,
            languageLabel = if (subtitles.isEmpty()) {
                // The label tells an empty subtitle list apart from one whose subtitles are merely
                // switched off.
                labels.getLabelByKey("subtitlesNotAvailable")
            } else {
                labels.getFormattedString(LabelStringIds.subtitlesOff)
            },
        )
        // Index 0 puts the "none" entry ahead of every track built for this snapshot.
        mediaTrackList.add(INSERT_NONE_INDEX, trackItem)
        return mediaTrackList
    }

    /**
     * Each upstream emission yields a new list, and the language orders are fetched again for
     * every snapshot.
     */
    override fun invoke(): Flow<List<Track>> = flow {
        emitAll(
            sessionStateRepository.observeTrackMetadata().filterNotNull()
                .map(::buildTrackMetaDataList)
                .map(::prepareSubtitleTracks)
                .map(::prepareAudioTracks),
        )
    }

    /**
     * Labels that match no language name get index -1 and sort before matched ones: with [English,
     * French], labels French, Other, English sort as Other, English, French. The sort is stable,
     * so equal indexes keep the mapper's order.
     */
    private class AudioOrderComparator(private val languages: List<Language>) : Comparator<Track> {
        override fun compare(o1: Track, o2: Track): Int {
            val i1 = languages.indexOfFirst { it.name == o1.languageLabel }
            val i2 = languages.indexOfFirst { it.name == o2.languageLabel }
            return i1.compareTo(i2)
        }
    }

    /**
     * Uses the same matching and ordering rule, applied to the subtitle language list.
     */
    private class SubtitleOrderComparator(private val languages: List<Language>) : Comparator<Track> {
        override fun compare(o1: Track, o2: Track): Int {
            val i1 = languages.indexOfFirst { it.name == o1.languageLabel }
            val i2 = languages.indexOfFirst { it.name == o2.languageLabel }
            return i1.compareTo(i2)
        }
    }

    private companion object {
        /**
         * Position for the "none" subtitle entry.
         */
        private const val INSERT_NONE_INDEX = 0
        /**
         * Rank given to audio tracks without a channel type.
         */
        private const val NONE_INDEX = -1
    }
}
