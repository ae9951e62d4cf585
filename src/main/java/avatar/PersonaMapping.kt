/*
 * Translates persona types between the settings, UI-component and legacy-model enums, and maps an
 * Avatar to an AvatarUiModel. Both when expressions have no else branch, so a new persona value
 * stops compilation until it is mapped.
 */
package avatar

import app.profile.settings.Persona
import avatars.Avatar
import com.galratec.feature.profiles.ui.components.PersonaType
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

fun PersonaType.toPersonaModel(): PersonaModel.PersonaType = when (this) {
    PersonaType.Kid -> PersonaModel.PersonaType.Kid
    PersonaType.Teen -> PersonaModel.PersonaType.Teen
    PersonaType.Adult -> PersonaModel.PersonaType.Adult
}

fun Persona.PersonaType.toProfileType(): PersonaType = when (this) {
    Persona.PersonaType.Kid -> PersonaType.Kid
    Persona.PersonaType.Teen -> PersonaType.Teen
    Persona.PersonaType.Adult -> PersonaType.Adult
}

/**
 * Same field mapping as toAvatarUiModel, with no fallbacks, so an avatar without an image URL gets
 * a null image.
 */
fun Avatar.toProfileAvatarUiModel(): AvatarUiModel = AvatarUiModel(
    id = id,
    ambientColor = ambientColor,
    dominantColor = dominantColor,
    secondaryColor = secondaryColor,
    image = images?.avatar?.url?.let { AvatarUiModel.ImageSource.Url(it) },
    franchiseImageUrl = images?.franchise?.url,
    franchise = franchise,
    character = character,
)
