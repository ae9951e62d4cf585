/*
 * Models selectable audio and subtitle tracks that share an id, language fields and selection
 * flags, with audio adding description and channel data. The companion factories build placeholder
 * tracks carrying the id -1111, which isUnset recognises.
 */
package app.audio

sealed class Track(
    open val id: Int,
    open val languageCode: String?,
    open val languageLabel: String,
    open val isSelected: Boolean,
    open val isDefault: Boolean
) {
    /**
     * True only for the id -1111 that both companion factories assign, so a placeholder can be
     * told apart from a real track.
     */
    val isUnset: Boolean
        get() = id == -1111

    /**
     * audioChannelType has no default and may be null, as it is for every placeholder from
     * createAudio.
     */
    data class Audio(
        override val id: Int,
        override val languageCode: String?,
        override val languageLabel: String,
        override val isSelected: Boolean,
        override val isDefault: Boolean = false,
        val hasAudioDescription: Boolean = false,
        val audioChannelType: AudioChannelType?,
    ) : Track(id, languageCode, languageLabel, isSelected, isDefault)

    data class Subtitle(
        override val id: Int,
        override val languageCode: String?,
        override val languageLabel: String,
        override val isSelected: Boolean,
        override val isDefault: Boolean = false,
    ) : Track(id, languageCode, languageLabel, isSelected, isDefault)

    companion object {
        /**
         * Builds a placeholder audio track from just a label and selection state; language code
         * and channel type are null, and isDefault and hasAudioDescription are false.
         */
        fun createAudio(setSelected: Boolean, languageLabel: String): Audio {
            return Audio(
                id = -1111,
                languageCode = null,
                languageLabel = languageLabel,
                isSelected = setSelected,
                isDefault = false,
                hasAudioDescription = false,
                audioChannelType = null
            )
        }

        /**
         * Same placeholder scheme as createAudio, so the result also reports isUnset as true.
         */
        fun createSubtitle(setSelected: Boolean, languageLabel: String): Subtitle {
            return Subtitle(
                id = -1111,
                languageCode = null,
                languageLabel = languageLabel,
                isSelected = setSelected,
                isDefault = false
            )
        }
    }
}
