/*
 * Converts a settings Persona into EditPersonaUiModel by choosing a generated or converted avatar,
 * mapping the persona type onto the UI enum and copying each optional nested group only when it is
 * present.
 */
package app.persona2

import app.profile.settings.Persona
import avatar.createAvatarUiModel
import avatar.toAvatarUiModel
import com.galratec.feature.profiles.ui.components.PersonaType
import appconfig.AppConfig

fun Persona.isKids() = type == Persona.PersonaType.Kid

fun Persona.toEditPersonaUiModel(
    fallbackColors: AppConfig.Profiles.AvatarSettings,
) = run {
    // Kid personas draw generated avatars from the kids palette, and all other types use the
    // general one.
    val fallbackAvatarColors = if (isKids()) fallbackColors.kidsFallbackColors else fallbackColors.fallbackColors
    // A failover persona always gets a generated avatar, even when it carries its own.
    val avatar = if (failover || avatar == null) {
        createAvatarUiModel(
            isKids = isKids(),
            avatar = avatar,
            fallbackColors = fallbackAvatarColors,
            null,
        )
    } else {
        avatar.toAvatarUiModel()
    }
    EditPersonaUiModel(
        id = id,
        name = displayName,
        avatar = avatar,
        isAccountHolder = isAccountHolder,
        isFailover = failover,
        type = when (type) {
            // This when is used as an expression, so it must cover every source type, and a new
            // Persona type fails compilation here until it is mapped.
            Persona.PersonaType.Adult -> PersonaType.Adult
            Persona.PersonaType.Kid -> PersonaType.Kid
            Persona.PersonaType.Teen -> PersonaType.Teen
        },
        isPinProtected = controls?.isPinProtected == true,
        dataCapture = dataCapture?.run {
            EditPersonaUiModel.DataCapture(
                gender = gender,
                birthYear = birthYear,
                zipCode = zipCode,
            )
        },
        canDelete = canDelete,
        canEdit = canEdit,
        controls = controls?.run {
            EditPersonaUiModel.Controls(
                protectCreatePersona = isProtectCreatePersona,
                pinProtected = isPinProtected,
                talviTia = talviTia,
                talviTiaLabel = talviTiaLabel,
                pin = pin,
            )
        },
        displayLanguage = displayLanguage,
        autoplay = autoplay?.run {
            // Inside run, autoplay resolves to the nested settings object's own field, not to the
            // persona's autoplay group.
            EditPersonaUiModel.VideoPlaybackSettings(
                autoplayPreviews = autoplayPreviews,
                autoplayVideo = autoplay,
                vodChannelStartTitleAtBeginning = vodChannelStartTitleAtBeginning,
            )
        }
    )
}
