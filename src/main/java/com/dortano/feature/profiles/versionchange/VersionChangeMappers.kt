/*
 * Converts legacy persona entities into the app.profiles entity types during the version-change
 * migration. The public entry points toAllPersonasEntity and toPersonaEntity walk the legacy tree
 * and hand each nested object to a private field-by-field mapper. Nullable legacy sub-objects stay
 * null, while null link maps become empty maps. The enum-like mappings use when expressions
 * without an else branch, so a new legacy constant stops compilation until it is given a target
 * here.
 */
package com.dortano.feature.profiles.versionchange

import app.profiles.entity.AccessibilityEntity
import app.profiles.entity.AllPersonasEntity
import app.profiles.entity.AllPersonasLinkEntity
import app.profiles.entity.AvatarEntity
import app.profiles.entity.AvatarLink
import app.profiles.entity.AvatarLinks
import app.profiles.entity.PersonaControls
import app.profiles.entity.PersonaDataCapture
import app.profiles.entity.PersonaEntity
import app.profiles.entity.PersonaGames
import app.profiles.entity.PersonaLinkEntity
import app.profiles.entity.PersonaObfuscatedId
import app.profiles.entity.PersonaOnboarding
import app.profiles.entity.PersonaVideoPlaybackSettings
import app.profiles.entity.SubtitleDetailsEntity
import com.dortano.feature.profiles.legacy.entity.LegacyAccessibilityEntity
import com.dortano.feature.profiles.legacy.entity.LegacyAllPersonasEntity
import com.dortano.feature.profiles.legacy.entity.LegacyAvatarEntity
import com.dortano.feature.profiles.legacy.entity.LegacyLinkEntity
import com.dortano.feature.profiles.legacy.entity.LegacyPersonaEntity
import com.dortano.feature.profiles.legacy.entity.LegacySubtitleDetailsEntity

/**
 * Scalar fields are copied as they are. Each nested object goes through its own mapper only when
 * it is non-null, so a missing legacy sub-object becomes null, not a default. Link maps keep their
 * keys, and a null map becomes emptyMap(). Segments are mapped in list order.
 */
fun LegacyPersonaEntity.toPersonaEntity(): PersonaEntity {
    return PersonaEntity(
        id = id,
        displayName = displayName,
        type = type.toPersonaType(),
        personaSegments = personaSegments.map { it.toSegmentType() },
        avatar = avatar?.toAvatarEntity(),
        isAccountHolder = isAccountHolder,
        obfuscatedIds = obfuscatedIds?.toPersonaObfuscatedId(),
        isFallback = isFallback,
        dataCapture = dataCapture?.toPersonaDataCapture(),
        controls = controls?.toPersonaControls(),
        links = links?.mapValues { it.value.toPersonaLinkEntity() } ?: emptyMap(),
        displayLanguage = displayLanguage,
        displayLanguageLabel = displayLanguageLabel,
        canEdit = canEdit,
        canDelete = canDelete,
        accessibility = accessibility?.toAccessibilityEntity(),
        videoPlaybackSettings = videoPlaybackSettings?.toPersonaVideoPlaybackSettings(),
        onboarding = onboarding?.toPersonaOnboarding(),
        games = games?.toPersonaGames()
    )
}

/**
 * Each legacy persona type maps to the same-named target type; the when must cover every legacy
 * case to compile.
 */
private fun LegacyPersonaEntity.PersonaType.toPersonaType(): PersonaEntity.PersonaType {
    return when (this) {
        LegacyPersonaEntity.PersonaType.Adult -> PersonaEntity.PersonaType.Adult
        LegacyPersonaEntity.PersonaType.Kid -> PersonaEntity.PersonaType.Kid
        LegacyPersonaEntity.PersonaType.Teen -> PersonaEntity.PersonaType.Teen
    }
}

/**
 * All four segments map by matching name; Kids goes to SegmentType.Kids, not to Teen or Default.
 */
private fun LegacyPersonaEntity.Segment.toSegmentType(): PersonaEntity.SegmentType {
    return when (this) {
        LegacyPersonaEntity.Segment.Default -> PersonaEntity.SegmentType.Default
        LegacyPersonaEntity.Segment.Standard -> PersonaEntity.SegmentType.Standard
        LegacyPersonaEntity.Segment.Teen -> PersonaEntity.SegmentType.Teen
        LegacyPersonaEntity.Segment.Kids -> PersonaEntity.SegmentType.Kids
    }
}

/**
 * A null links object on the legacy avatar stays null; the colour, franchise and character fields
 * are copied without change.
 */
private fun LegacyAvatarEntity.toAvatarEntity(): AvatarEntity {
    return AvatarEntity(
        id = id,
        ambientColour = ambientColour,
        dominantColour = dominantColour,
        secondaryColour = secondaryColour,
        franchise = franchise,
        character = character,
        links = links?.toAvatarLinks()
    )
}

/**
 * Both links are converted without null checks, which the extension receiver type requires to be
 * non-null.
 */
private fun LegacyAvatarEntity.AvatarLinks.toAvatarLinks(): AvatarLinks {
    return AvatarLinks(
        franchiseLogo = franchiseLogo.toAvatarLink(),
        avatarBottomClipped = avatarBottomClipped.toAvatarLink()
    )
}

/**
 * Only href and type carry over; avatar links drop the override fields that persona links keep.
 */
private fun LegacyLinkEntity.toAvatarLink(): AvatarLink {
    return AvatarLink(
        href = href,
        type = type,
    )
}


/**
 * Only subtitleDetails needs conversion. The language and caption fields, including both
 * preferred-language collections, are assigned directly.
 */
private fun LegacyAccessibilityEntity.toAccessibilityEntity(): AccessibilityEntity {
    return AccessibilityEntity(
        language = language,
        subtitleLanguage = subtitleLanguage,
        subtitleDetails = subtitleDetails?.toSubtitleDetailsEntity(),
        closedCaptions = closedCaptions,
        audioDescription = audioDescription,
        audioPreferredLanguages = audioPreferredLanguages,
        subtitlesPreferredLanguages = subtitlesPreferredLanguages
    )
}

/**
 * Straight copy of all ten subtitle styling fields, with no value conversion.
 */
private fun LegacySubtitleDetailsEntity.toSubtitleDetailsEntity(): SubtitleDetailsEntity {
    return SubtitleDetailsEntity(
        characterColour = characterColour,
        characterSize = characterSize,
        fontStyle = fontStyle,
        characterOpacity = characterOpacity,
        characterEdgeAttributes = characterEdgeAttributes,
        characterEdgeColour = characterEdgeColour,
        backgroundColour = backgroundColour,
        backgroundOpacity = backgroundOpacity,
        windowColour = windowColour,
        windowOpacity = windowOpacity
    )
}

/**
 * Persona links keep overrideContentType and overrideAcceptType, unlike avatar and all-personas
 * links.
 */
private fun LegacyLinkEntity.toPersonaLinkEntity(): PersonaLinkEntity {
    return PersonaLinkEntity(
        href = href,
        type = type,
        overrideContentType = overrideContentType,
        overrideAcceptType = overrideAcceptType,
    )
}

/**
 * Copies the four data-capture fields unchanged, including the enabled flag.
 */
private fun LegacyPersonaEntity.PersonaDataCapture.toPersonaDataCapture(): PersonaDataCapture {
    return PersonaDataCapture(
        gender = gender,
        birthYear = birthYear,
        zipCode = zipCode,
        enabled = enabled,
    )
}

/**
 * Copies each per-service identifier field into the target of the same name.
 */
private fun LegacyPersonaEntity.PersonaObfuscatedIds.toPersonaObfuscatedId(): PersonaObfuscatedId {
    return PersonaObfuscatedId(
        freewheel = freewheel,
        adProfiler = adProfiler,
        adSmart = adSmart,
        adobeAnalytics = adobeAnalytics,
        algolia = algolia,
        braze = braze,
        conviva = conviva,
        mParticle = mParticle,
        gaming = gaming
    )
}

/**
 * Copies the protection flags and the talviTia fields as they are.
 */
private fun LegacyPersonaEntity.PersonaControls.toPersonaControls(): PersonaControls {
    return PersonaControls(
        pinProtected = pinProtected,
        protectCreatePersona = protectCreatePersona,
        talviTiaProfile = talviTiaProfile,
        talviTiaLabel = talviTiaLabel,
        talviTiaPin = talviTiaPin,
    )
}

/**
 * Copies the three playback flags unchanged.
 */
private fun LegacyPersonaEntity.PersonaVideoPlaybackSettings.toPersonaVideoPlaybackSettings(): PersonaVideoPlaybackSettings {
    return PersonaVideoPlaybackSettings(
        vodChannelStartTitleAtBeginning = vodChannelStartTitleAtBeginning,
        autoplay = autoplay,
        disableBingeAutoplay = disableBingeAutoplay,
    )
}

/**
 * Copies the onboarding eligible and ongoing state unchanged.
 */
private fun LegacyPersonaEntity.PersonaOnboarding.toPersonaOnboarding(): PersonaOnboarding {
    return PersonaOnboarding(
        eligible = eligible,
        ongoing = ongoing
    )
}

/**
 * Copies gamerTag and options directly.
 */
private fun LegacyPersonaEntity.GamesData.toPersonaGames(): PersonaGames {
    return PersonaGames(
        gamerTag = gamerTag,
        options = options
    )
}

/**
 * Every legacy persona is converted in list order through toPersonaEntity, so an empty legacy list
 * gives an empty list. A null link map becomes an empty map.
 */
fun LegacyAllPersonasEntity.toAllPersonasEntity(): AllPersonasEntity {
    return AllPersonasEntity(
        personas = personas.map { legacyPersona -> legacyPersona.toPersonaEntity() },
        allowProfileCreation = allowProfileCreation,
        isFirstTimeSetup = isFirstTimeSetup,
        isProfileLockFailover = isProfileLockFailover,
        links = links?.mapValues { it.value.toAllPersonasLinkEntity() } ?: emptyMap(),
    )
}

/**
 * All-personas links carry isPinProtected in place of the override fields that persona links use.
 */
private fun LegacyLinkEntity.toAllPersonasLinkEntity(): AllPersonasLinkEntity {
    return AllPersonasLinkEntity(
        href = href,
        type = type,
        isPinProtected = isPinProtected,
    )
}
