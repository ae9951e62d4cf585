/*
 * Converts settings-layer persona and avatar models into the UI models the password screen
 * renders. A missing avatar, image or URL becomes null instead of failing.
 */
package com.galratec.feature.profiles.ui.account

import avatar.AvatarUiModel
import com.galratec.feature.profiles.ui.components.PersonaType
import model.Avatar
import app.profile.settings.Persona

internal fun Persona.toProfileUiModel() =
    AccountPasswordUiState.AccountPasswordProfileUiModel(
        avatar = avatar?.toAvatar(),
        personaId = id,
        personaType = type.toPersonaType(),
    )

/**
 * The when is exhaustive, so adding a Persona.Type value stops compilation here until it is
 * mapped.
 */
fun Persona.Type.toPersonaType() =
    when (this) {
        Persona.Type.Kid -> PersonaType.Kid
        Persona.Type.Teen -> PersonaType.Teen
        Persona.Type.Adult -> PersonaType.Adult
    }

fun Avatar.toAvatar() =
    AvatarUiModel(
        id = id,
        name = name,
        viewType = viewType,
        accessibilityLabel = accessibilityLabel,
        resource = images?.resource?.url?.let {
            // Only a non-null resource URL becomes a UrlImage; otherwise resource stays null.
            AvatarUiModel.ImageSource.UrlImage(it)
        },
        platformSpecificResource = images?.platformSpecificResource?.url,
        focusColor = focusColor,
        accentColor = accentColor,
    )
