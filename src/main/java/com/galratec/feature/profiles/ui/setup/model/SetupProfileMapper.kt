/*
 * Converts a settings persona into the setup Persona model, reading avatar settings from the app
 * configuration. The kids flag picks both the fallback colors and the fallback image. The
 * persona's own avatar is kept unless the profile is failover or has no avatar, in which case a
 * generated one is built. The ambient color comes from whichever avatar was chosen. Data capture
 * and onboarding are copied field by field, and a null source stays null.
 */
package com.galratec.feature.profiles.ui.setup.model

import avatar.createAvatarUiModel
import avatar.toAvatarUiModel
import avatar.toProfileType
import appconfig.AppConfig
import app.config2.ValueProvider
import app.persona.isKids
import app.profile.settings.Persona as SettingsPersona

internal fun SettingsPersona.map(
    avatarFallbackProvider: ValueProvider,
    configurations: AppConfig
): SetupProfileItemUiModel.Persona = with(configurations.profilesConfig.avatarSettings) {
    // Kids profiles use kidsFallbackColors and the provider's current value. All other profiles
    // use fallbackColors and the provider's default.
    val defaultColors = if (this@map.isKids) kidsFallbackColors else fallbackColors
    val defaultAvatar = if (this@map.isKids) {
        avatarFallbackProvider.current
    } else {
        avatarFallbackProvider.default
    }
    val personaAvatar = this@map.avatar
    // Failover profiles and profiles without an avatar get a generated one
    val avatar = if (!this@map.failover && personaAvatar != null) {
        personaAvatar.toAvatarUiModel()
    } else {
        // For failover profiles, personaAvatar may be non-null here and is still passed to the
        // generator.
        createAvatarUiModel(
            isKids = this@map.isKids,
            avatar = personaAvatar,
            fallbackColors = defaultColors,
            fallbackImageRes = defaultAvatar
        )
    }
    SetupProfileItemUiModel.Persona(
        id = this@map.id,
        name = this@map.displayName,
        ambientColor = avatar.ambientColor,
        canEdit = this@map.canEdit,
        isAccountHolder = this@map.isAccountHolder,
        isFailover = this@map.failover,
        isPinProtected = this@map.controls?.isPinProtected ?: false,
        avatar = avatar,
        type = this@map.type.toProfileType(),
        displayLanguage = this@map.displayLanguage,
        segments = this@map.segments.map { it.name },
        dataCapture = this@map.dataCapture?.let {
            SetupProfileItemUiModel.Persona.DataCapture(
                gender = it.gender,
                birthYear = it.birthYear,
                zipCode = it.zipCode
            )
        },
        onboarding = this@map.onboarding?.let {
            SetupProfileItemUiModel.Persona.Onboarding(
                isEligible = it.isEligible,
                isOngoing = it.isOngoing
            )
        }
    )
}
