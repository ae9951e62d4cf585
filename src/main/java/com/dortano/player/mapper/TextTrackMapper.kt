/*
 * Turns a player text track into a subtitle Track, or returns null when no language can be
 * attached. The track's language code is first matched case-insensitively against the supplied
 * subtitle languages. Only when that fails and the LanguageMatchFallback flag is on is the match
 * use case asked for a nearest language. The chosen Language supplies the code, name and default
 * flag, while the id and selection state come from the track itself.
 */
package com.dortano.player.mapper

import com.dortano.feature.audiosubtitles.usecase.subtitles.GetSubtitlesLanguageMatchUseCase
import com.sky.core.player.sdk.common.TextTrack
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.language.Language
import logging.Log2
import app.audio.Track

class TextTrackMapper(
    private val featureFlags: FeatureFlags,
    private val getSubtitlesLanguageMatchUseCase: GetSubtitlesLanguageMatchUseCase,
) {

    suspend operator fun invoke(coreTextTrackMetaData: TextTrack, subtitleLanguages: List<Language>): Track? {
        val language = findLanguageMatch(subtitleLanguages, coreTextTrackMetaData)
            ?: return null

        return Track.Subtitle(
            id = coreTextTrackMetaData.trackIndex,
            languageCode = language.code,
            languageLabel = language.name,
            isSelected = coreTextTrackMetaData.isDisplayed,
            isDefault = language.default,
        )
    }

    private suspend fun findLanguageMatch(languages: List<Language>, track: TextTrack): Language? {
        return languages.firstOrNull { it.code.equals(track.language, ignoreCase = true) }
            ?: findNearestLanguageMatch(track)
    }

    private suspend fun findNearestLanguageMatch(track: TextTrack): Language? {
        if (!featureFlags.isEnabled(FeatureFlag.LanguageMatchFallback)) {
            return null
        }

        val language = getSubtitlesLanguageMatchUseCase.execute(
            GetSubtitlesLanguageMatchUseCase.Input(code = track.language),
        )

        // Logged at error level every time the fallback runs, including when it also finds nothing
        // and the logged code is null.
        Log2.e(tag = "Language") { "No match found for subtitle language ${track.language}, mapping to ${language?.code}" }

        return language
    }
}
