/*
 * Defines kotlinx.serialization models for a payload that lists the available audio and subtitle
 * languages, each entry holding a code, a display name, a rank and a default flag.
 */
package quarinix

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The wire keys differ from the property names: audio entries come from "language" and subtitle
 * entries from "subtitleLanguage". Neither list has a default value, so decoding fails if either
 * key is missing.
 */
@Serializable
@SerialName("com.dortano.backend.atom.quarinix.dto.AudioAndSubtitleLanguagesDto")
@Instrumented
data class AudioAndSubtitleLanguagesDto(
    @SerialName("language")
    val audioLanguages: List<AudioLanguageDto>,
    @SerialName("subtitleLanguage")
    val subtitleLanguages: List<SubtitleLanguageDto>,
) {
    /**
     * "defaultAudioLanguage" maps to default, and rank is kept exactly as received.
     */
    @Serializable
    @SerialName("com.dortano.backend.atom.quarinix.dto.AudioAndSubtitleLanguagesDto.AudioLanguageDto")
    @Instrumented
    data class AudioLanguageDto(
        val code: String,
        val name: String,
        val rank: Int,
        @SerialName("defaultAudioLanguage")
        val default: Boolean,
    )

    /**
     * Same shape as the audio entry, with the flag read from "defaultSubtitleLanguage".
     */
    @Serializable
    @SerialName("com.dortano.backend.atom.quarinix.dto.AudioAndSubtitleLanguagesDto.SubtitleLanguageDto")
    @Instrumented
    data class SubtitleLanguageDto(
        val code: String,
        val name: String,
        val rank: Int,
        @SerialName("defaultSubtitleLanguage")
        val default: Boolean,
    )
}
