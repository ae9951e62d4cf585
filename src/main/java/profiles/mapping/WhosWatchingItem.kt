package profiles.mapping

import app.config2.ValueProvider
import app.persona.isKids
import app.profile.settings.Persona
import avatar.createAvatarUiModel
import avatar.toAvatarUiModel
import avatar.toProfileType
import com.galratec.feature.profiles.ui.whoswatching.components.PersonaUiModel
import appconfig.AppConfig

/**
 * Converts a [Persona] to a [PersonaUiModel] for use in the application's
 * user interface.
 *
 * @param avatarFallbackProvider The [ValueProvider] that supplies the fallback avatar
 * id of a [Persona]
 * @param configurations The [AppConfig] object that contains the avatar configurations
 *
 * @return A [PersonaUiModel] representation of the [Persona]
 */
internal fun Persona.toWhosWatchingItem(
    avatarFallbackProvider: ValueProvider,
    configurations: AppConfig,
): PersonaUiModel {
    val avatarConfig = configurations.profilesConfig.avatarSettings
    // Kids personas use the kids avatar config, all others the standard one.
    val config = if (isKids) avatarConfig.kidsFallbackColors else avatarConfig.fallbackColors

    // Kids personas take a separate fallback avatar id, others the default one
    val fallback = if (isKids) {
        avatarFallbackProvider.current
    } else {
        avatarFallbackProvider.default
    }

    // Copied to a local so the null check smart-casts in the else branch.
    val personaAvatar = avatar
    // A failover persona or one with no avatar gets an avatar built from config and the fallback
    // id. Otherwise the persona's own avatar is converted directly.
    val uiAvatar = if (failover || personaAvatar == null) {
        createAvatarUiModel(
            isKids = isKids,
            avatar = personaAvatar,
            fallbackColors = config,
            fallbackImageRes = fallback,
        )
    } else {
        personaAvatar.toAvatarUiModel()
    }
    // With no controls, the persona counts as not PIN protected.
    return PersonaUiModel(
        id = id,
        name = displayName,
        canEdit = canEdit,
        isPinProtected = controls?.isPinProtected ?: false,
        isAccountHolder = isAccountHolder,
        ambientColor = uiAvatar.ambientColor,
        isFailover = failover,
        avatar = uiAvatar,
        type = type.toProfileType(),
    )
}
