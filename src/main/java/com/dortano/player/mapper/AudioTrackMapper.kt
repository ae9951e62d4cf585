/*
 * Turns one SDK audio track description into an app Track, using the list of languages the app
 * knows. invoke first resolves the track's language through findLanguageMatch, which tries an
 * exact code match and then, behind a feature flag, the language-match use case. If no language is
 * found, no track is returned. The resolved language supplies the code and the label, and the
 * default flag when the SDK reports no media characteristics. Selection, audio description and
 * channel layout come straight from the SDK metadata.
 */
package com.dortano.player.mapper

import com.dortano.feature.audiosubtitles.usecase.audio.GetAudioLanguageMatchUseCase
import com.sky.core.player.sdk.common.AudioChannel
import com.sky.core.player.sdk.common.AudioChannelType
import com.sky.core.player.sdk.common.AudioTrackMetaData
import app.features.FeatureFlag
import app.features.FeatureFlags
import java.util.EnumSet
import app.language.Language
import logging.Log
import app.audio.AudioChannelType as AudioChannelLayout
import app.audio.Track

/**
 * Maps the player SDK's audio track metadata into [Track.AudioTrack]
 */
public class AudioTrackMapper(
    private val featureFlags: FeatureFlags,
    private val getAudioLanguageMatchUseCase: GetAudioLanguageMatchUseCase,
) {

    public suspend operator fun invoke(
        coreAudioTrackMetaData: AudioTrackMetaData,
        audioLanguages: List<Language>,
    ): Track? {
        // A null here ends the mapping early, so a track whose language cannot be resolved comes
        // back as null instead of being given a guessed label.
        val language = findLanguageMatch(audioLanguages, coreAudioTrackMetaData) ?: return null

        // Drops the audio description marker from the shown name
        val audioTrackDisplayName = language.name.removeSuffix("(AD)").trim()

        return Track.Audio(
            id = coreAudioTrackMetaData.id,
            languageCode = language.code,
            languageLabel = audioTrackDisplayName,
            isSelected = coreAudioTrackMetaData.isSelected,
            isDefault = isMainAudio(coreAudioTrackMetaData.mediaCharacteristics, language),
            hasAudioDescription = coreAudioTrackMetaData.isDescribesVideo,
            audioChannelType = coreAudioTrackMetaData.audioChannelType.toAudioChannelLayout(),
        )
    }

    private suspend fun findLanguageMatch(
        languages: List<Language>,
        coreAudioTrackMetaData: AudioTrackMetaData,
    ): Language? {
        // Codes compare case-insensitively, so an SDK code "EN" matches a language with code "en".
        // If several languages share a code, the first in the list wins.
        val languageMatch = languages.firstOrNull { language ->
            language.code.equals(coreAudioTrackMetaData.language, ignoreCase = true)
        }

        return languageMatch ?: findNearestLanguageMatch(coreAudioTrackMetaData)
    }

    private suspend fun findNearestLanguageMatch(coreAudioTrackMetaData: AudioTrackMetaData): Language? {
        // With the flag off, an unmatched track gets null and invoke drops it.
        return if (featureFlags.isEnabled(FeatureFlag.LanguageMatchFallback)) {
            // The use case result is logged whether it is null or not.
            getAudioLanguageMatchUseCase(GetAudioLanguageMatchUseCase.Params(coreAudioTrackMetaData.language))
                .also { match ->
                    Log.d(tag = "Language") { buildNoMatchMessage(coreAudioTrackMetaData, match) }
                }
        } else {
            null
        }
    }

    private fun buildNoMatchMessage(track: AudioTrackMetaData, language: Language?): String {
        return "No match found for audio language ${track.language}, mapping to ${language?.code}"
    }

    private fun isMainAudio(audioChannels: EnumSet<AudioChannel>, mappedLanguage: Language): Boolean {
        return when {
            // A non-empty set decides on its own, so a set without MAIN gives false even if the
            // language is marked default. Only an empty set falls back to the language's default
            // flag.
            audioChannels.isNotEmpty() -> audioChannels.contains(AudioChannel.MAIN)
            else -> mappedLanguage.default
        }
    }

    /**
     * The when has no else branch, so a new SDK channel type will not compile until it is given a
     * layout here.
     */
    private fun AudioChannelType.toAudioChannelLayout(): AudioChannelLayout {
        return when (this) {
            AudioChannelType.MONO -> AudioChannelLayout.Mono
            AudioChannelType.STEREO -> AudioChannelLayout.Stereo
            AudioChannelType.SURROUND -> AudioChannelLayout.Surround
            AudioChannelType.SURROUND_5_1 -> AudioChannelLayout.Surround_5_1
            AudioChannelType.SURROUND_7_1 -> AudioChannelLayout.Surround_7_1
            AudioChannelType.ATMOS -> AudioChannelLayout.Atmos
            AudioChannelType.ATMOS_5_1 -> AudioChannelLayout.Atmos_5_1
            AudioChannelType.ATMOS_7_1 -> AudioChannelLayout.Atmos_7_1
            AudioChannelType.UNKNOWN -> AudioChannelLayout.Unknown
        }
    }

    public companion object
}
