/*
 * Converts app.audio tracks into the settings Track model, copying every field unchanged.
 */
package settings

/**
 * The when is an expression with no else branch, so it compiles only while these two cases cover
 * every app.audio.Track subtype.
 */
fun app.audio.Track.toTrackModel(): Track = when (this) {
    is app.audio.Track.Audio -> Track.Audio(
        id = id,
        languageCode = languageCode,
        languageLabel = languageLabel,
        isSelected = isSelected,
        isDefault = isDefault,
        hasAudioDescription = hasAudioDescription,
        audioChannelType = audioChannelType,
    )

    is app.audio.Track.Subtitle -> Track.Subtitle(
        id = id,
        languageCode = languageCode,
        languageLabel = languageLabel,
        isSelected = isSelected,
        isDefault = isDefault,
    )
}
