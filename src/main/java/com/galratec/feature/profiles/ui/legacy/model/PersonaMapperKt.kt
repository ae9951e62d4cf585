/*
 * Turns a profile settings Persona into the UI PersonaModel and maps persona types between the two
 * layers. toPersonaModel is the entry point. It reads the avatar fallback colours from AppConfig,
 * picks how the avatar is built, then hands controls, data capture, onboarding, integration ids
 * and autoplay settings to the small converters here. Each converter runs only when its source
 * section is non-null.
 */
package com.galratec.feature.profiles.ui.legacy.model

import avatars.Avatar
import appconfig.AppConfig
import avatar.orDefault
import com.dortano.appsettings.configurations.Configurations
import app.persona.isKids
import app.profile.settings.Persona

// Builds the persona's default avatar, taking each colour from the avatar first, then the configured fallback.
private fun Avatar?.buildAvatarModel(
    persona: Persona,
    personaFallbackColors: AppConfig.Profiles.AvatarSettings.FallbackColors,
): AvatarModel {
    // Kids personas get the green default and all others the blue one; id, image, franchise and
    // character always come from this default, so only the colours can come from the passed
    // avatar.
    val defaultAvatar = if (persona.isKids) AvatarModel.greenAvatar else AvatarModel.blueAvatar
    return AvatarModel(
        id = defaultAvatar.id,
        ambientColor = this?.ambientColor.orDefault(personaFallbackColors.ambientColor).orDefault(defaultAvatar.ambientColor),
        dominantColor = this?.dominantColor.orDefault(personaFallbackColors.dominantColor).orDefault(defaultAvatar.dominantColor),
        secondaryColor = this?.secondaryColor.orDefault(personaFallbackColors.secondaryColor).orDefault(defaultAvatar.secondaryColor),
        image = defaultAvatar.image,
        franchiseImageUrl = defaultAvatar.franchiseImageUrl,
        franchise = defaultAvatar.franchise,
        character = defaultAvatar.character,
    )
}

/**
 * Inverse of toAgeGroup; as a when expression over the enum it must stay exhaustive, so a new
 * persona type will not compile until both mappings handle it.
 */
internal fun PersonaModel.PersonaType.toDtoAgeGroup(): Persona.PersonaType {
    return when (this) {
        PersonaModel.PersonaType.Kid -> Persona.PersonaType.Kid
        PersonaModel.PersonaType.Teen -> Persona.PersonaType.Teen
        PersonaModel.PersonaType.Adult -> Persona.PersonaType.Adult
    }
}

/**
 * Copies the avatar as is; image becomes a Url only when images, avatar and url are all non-null,
 * and franchiseImageUrl is null in the same way.
 */
internal fun Avatar.toAvatarModel(): AvatarModel {
    return AvatarModel(
        id = id,
        ambientColor = ambientColor,
        dominantColor = dominantColor,
        secondaryColor = secondaryColor,
        image = images?.avatar?.url?.let { AvatarModel.Image.Url(it) },
        franchiseImageUrl = images?.franchise?.url,
        franchise = franchise,
        character = character,
    )
}

internal fun Persona.Controls.toControlsModel() = ControlsModel(
    protectCreatePersona = isProtectCreatePersona,
    pinProtected = isPinProtected,
    talviTia = talviTia,
    talviTiaLabel = talviTiaLabel,
    pin = pin,
)

/**
 * isSelected is passed in by the caller, not derived from the gender value.
 */
internal fun Configurations.Profiles.DataCapture.Gender.toDataCaptureGenderModel(isSelected: Boolean): DataCaptureGenderModel =
    DataCaptureGenderModel(
        value = value,
        label = label,
        isSelected = isSelected,
    )

internal fun Persona.DataCapture.toDataCaptureModel() =
    DataCaptureModel(
        gender = gender,
        birthYear = birthYear,
        zipCode = zipCode,
    )

internal fun Persona.Onboarding2.toOnboarding() = Onboarding(isEligible, isOngoing)

/**
 * Looks up each of the nine known integration keys; a key missing from the map leaves that field
 * null, and any other keys are ignored.
 */
internal fun Map<Persona.Integration, String>.toObfuscatedId() =
    PersonaModel.ObfuscatedId(
        freewheel = get(Persona.Integration.Freewheel),
        adProfiler = get(Persona.Integration.AdProfiler),
        adSmart = get(Persona.Integration.AdSmart),
        adobeAnalytics = get(Persona.Integration.AdobeAnalytics),
        braze = get(Persona.Integration.Braze),
        conviva = get(Persona.Integration.Conviva),
        mParticle = get(Persona.Integration.Mparticle),
        algolia = get(Persona.Integration.Algolia),
        gaming = get(Persona.Integration.Gaming)
    )

internal fun Persona.PersonaType.toAgeGroup(): PersonaModel.PersonaType =
    when (this) {
        Persona.PersonaType.Kid -> PersonaModel.PersonaType.Kid
        Persona.PersonaType.Teen -> PersonaModel.PersonaType.Teen
        Persona.PersonaType.Adult -> PersonaModel.PersonaType.Adult
    }

internal fun Persona.toPersonaModel(configurations: AppConfig): PersonaModel {
    val codeFallBackAvatar = configurations.profiles().avatarSettings
    // A kids persona uses the kids colour set, which matches the green default chosen inside
    // buildAvatarModel.
    val codeFallBackAvatarColor =
        if (this.isKids) {
            codeFallBackAvatar.kidsFallbackColors
        } else {
            codeFallBackAvatar.fallbackColors
        }
    val avatarModel: AvatarModel =
        if (this.failover && this.avatar != null) {
            this.avatar!!.buildAvatarModel(this, codeFallBackAvatarColor)
        } else {
            this.avatar?.toAvatarModel() ?: null.buildAvatarModel(
                this,
                codeFallBackAvatarColor,
            )
        }
    val newControls = this.controls?.toControlsModel()
    val newDataCapture = this.dataCapture?.toDataCaptureModel()
    val newOnboarding2 = this.onboarding?.toOnboarding()
    // pinProtected falls back to false when controls are missing, while controls, data capture,
    // onboarding, autoplay and subtitle language stay null.
    return PersonaModel(
        id = this.id,
        name = this.displayName,
        avatar = avatarModel,
        isAccountHolder = this.isAccountHolder,
        type = this.type.toAgeGroup(),
        isFailover = this.failover,
        dataCapture = newDataCapture,
        obfuscatedIds = this.obfuscatedIds.toObfuscatedId(),
        subtitleLanguage = this.accessibility?.subtitleLanguage,
        pinProtected = this.controls?.isPinProtected ?: false,
        canEdit = this.canEdit,
        canDelete = this.canDelete,
        controls = newControls,
        displayLanguage = this.displayLanguage,
        autoplay = this.autoplay?.toVideoPlaybackSettings(),
        onboarding = newOnboarding2,
        segments = this.segments,
    )
}

internal fun Persona.VideoPlaybackSettings2.toVideoPlaybackSettings() =
    VideoPlaybackSettings(
        autoplayPreviews = autoplayPreviews,
        autoplayVideo = autoplay,
        vodChannelStartTitleAtBeginning = vodChannelStartTitleAtBeginning
    )
