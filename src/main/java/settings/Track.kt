/*
 * Models the audio and subtitle tracks as a sealed hierarchy, so a when over Track can cover both
 * cases without an else branch.
 */
package settings

import app.audio.AudioChannelType
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class Track(
    open val id: Int,
    open val languageCode: String?,
    open val languageLabel: String,
    open val isSelected: Boolean,
    open val isDefault: Boolean
) {
    /**
     * Each subclass overrides the open properties and passes the same values up to Track. equals
     * and copy come from its own constructor fields. audioChannelType has no default, so it must
     * always be given, though it may be null.
     */
    data class Audio(
        override val id: Int,
        override val languageCode: String?,
        override val languageLabel: String,
        override val isSelected: Boolean,
        override val isDefault: Boolean = false,
        val hasAudioDescription: Boolean = false,
        val audioChannelType: AudioChannelType?,
    ) : Track(id = id, languageCode = languageCode, languageLabel = languageLabel, isSelected = isSelected, isDefault = isDefault)

    /**
     * Subtitle carries only the shared fields. isDefault again defaults to false.
     */
    data class Subtitle(
        override val id: Int,
        override val languageCode: String?,
        override val languageLabel: String,
        override val isSelected: Boolean,
        override val isDefault: Boolean = false,
    ) : Track(id = id, languageCode = languageCode, languageLabel = languageLabel, isSelected = isSelected, isDefault = isDefault)
}
