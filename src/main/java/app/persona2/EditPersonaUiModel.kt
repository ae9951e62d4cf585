/*
 * Holds the editable view of one persona for the edit screen, with nested groups for demographic
 * data, parental controls and playback settings that are null when the source persona lacks them.
 */
package app.persona2

import avatar.AvatarUiModel
import com.galratec.feature.profiles.ui.components.PersonaType

data class EditPersonaUiModel(
    val id: String,
    val name: String,
    val avatar: AvatarUiModel,
    val isAccountHolder: Boolean,
    val type: PersonaType,
    val isFailover: Boolean,
    val dataCapture: DataCapture?,
    val isPinProtected: Boolean,
    val canEdit: Boolean,
    val canDelete: Boolean,
    val controls: Controls?,
    val displayLanguage: String?,
    val autoplay: VideoPlaybackSettings?
) {
    data class DataCapture(
        val gender: String?,
        val birthYear: String?,
        val zipCode: String?
    )

    /**
     * pinProtected stays nullable here, unlike the outer isPinProtected, which treats missing
     * controls as false.
     */
    data class Controls(
        val protectCreatePersona: Boolean,
        val pinProtected: Boolean?,
        val talviTia: String?,
        val talviTiaLabel: String?,
        val pin: String?
    )

    data class VideoPlaybackSettings(
        val autoplayPreviews: Boolean?,
        val autoplayVideo: Boolean?,
        val vodChannelStartTitleAtBeginning: Boolean?
    )
}
