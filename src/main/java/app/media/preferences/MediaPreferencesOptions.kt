/*
 * Holds audio and subtitle language options; each audio entry also flags whether it is audio
 * description.
 */
package app.media.preferences

data class MediaPreferencesOptions(
    val audioLanguages: List<AudioMetadata>,
    val subtitleLanguages: List<SubtitleMetadata>,
) {
    data class AudioMetadata(
        val languageTag: String,
        val isAudioDescription: Boolean,
    )

    data class SubtitleMetadata(
        val languageTag: String,
    )
}
