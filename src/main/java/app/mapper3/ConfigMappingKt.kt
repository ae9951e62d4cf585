/*
 * Converts persona configuration between three shapes: the network DTOs, the in-app
 * PersonaSettings and Persona model, and the stored AllPersonasEntity and PersonaEntity. Each
 * top-level object is mapped by a public extension that walks its personas and links. Each nested
 * part (controls, data capture, games, onboarding, playback, vendor IDs, type and segments) goes
 * through a small private helper for each direction. Nothing is shared between calls, and every
 * function builds new objects from its receiver. The DTO path derives flags the DTO does not
 * carry, while the storage path copies stored flags as they are; createdPersonaId is not written
 * to AllPersonasEntity and reads back as null.
 */
package app.mapper3

import app.mapper.tile.toEntityTile
import app.mapper.tile.toTileFromPs
import app.mapper.tile.toTileFromEntity
import app.profile.settings.Persona
import app.profile.settings.PersonaSettings
import app.profiles.entity.AllPersonasEntity
import app.profiles.entity.AllPersonasLinkEntity
import app.profiles.entity.PersonaControls
import app.profiles.entity.PersonaDataCapture
import app.profiles.entity.PersonaEntity
import app.profiles.entity.PersonaGames
import app.profiles.entity.PersonaLinkEntity
import app.profiles.entity.PersonaObfuscatedId
import app.profiles.entity.PersonaOnboarding
import app.profiles.entity.PersonaVideoPlaybackSettings
import avatar.AvatarMapper
import talvitia.PersonaDto
import talvitia.AllPersonasDto as PersonaSettingsDto

/**
 * Mappings between persona DTOs, [PersonaSettings] and the persisted [AllPersonasEntity].
 */

// ── PersonaSettings → domain ──────────────────────────────────────────────────────────────────


fun PersonaSettings.toDomainConfig(): AllPersonasEntity = AllPersonasEntity(
    personas = personas.map { it.toDomainContent() },
    allowProfileCreation = isAllowCreatePersonas,
    isFirstTimeSetup = isFirstTimeSetup,
    isFailOver = isFailover,
    genericLinks = links.mapValues { (_, slot) -> slot.toDomainEntry() },
)

/**
 * Carries the pin flag across so a protected generic link stays protected once stored;
 * toConfigEntryFromDomain is the inverse.
 */
fun PersonaSettings.Link.toDomainEntry(): AllPersonasLinkEntity = AllPersonasLinkEntity(
    href = href,
    type = type,
    pinProtected = isPinProtected,
)


/**
 * Copies every control field, including the pin itself, into the stored form; toDetailsFromDomain
 * reverses it.
 */
private fun Persona.Controls.toDomainDetails(): PersonaControls {
    return PersonaControls(
        pinProtected = isPinProtected,
        protectCreatePersona = isProtectCreatePersona,
        talviTia = talviTia,
        talviTiaLabel = talviTiaLabel,
        pin = pin,
    )
}

/**
 * Copies the data-capture answers and the enabled flag unchanged; no value is checked or
 * normalised here.
 */
private fun Persona.DataCapture.toDomainLimits(): PersonaDataCapture {
    return PersonaDataCapture(
        gender = gender,
        birthYear = birthYear,
        zipCode = zipCode,
        enabled = enabled,
    )
}

/**
 * An exhaustive when with no else branch, so adding a constant to the source type stops
 * compilation until this mapping handles it.
 */
private fun Persona.PersonaType.toDomainAgeRating(): PersonaEntity.PersonaType = when (this) {
    Persona.PersonaType.Adult -> PersonaEntity.PersonaType.Adult
    Persona.PersonaType.Kid -> PersonaEntity.PersonaType.Kid
    Persona.PersonaType.Teen -> PersonaEntity.PersonaType.Teen
}

/**
 * Same exhaustive rule as the type mapping; map keeps the order of the segment list.
 */
private fun Persona.Segment.toDomainTier(): PersonaEntity.SegmentType = when (this) {
    Persona.Segment.Default -> PersonaEntity.SegmentType.Default
    Persona.Segment.Standard -> PersonaEntity.SegmentType.Standard
    Persona.Segment.Teen -> PersonaEntity.SegmentType.Teen
    Persona.Segment.Kids -> PersonaEntity.SegmentType.Kids
}

fun Persona.toDomainContent(): PersonaEntity = PersonaEntity(
    id = id,
    displayName = displayName,
    type = type.toDomainAgeRating(),
    segments = segments.map { it.toDomainTier() },
    avatar = avatar?.let { AvatarMapper.toAvatarEntity(it) },
    accessibility = accessibility?.toEntityTile(),
    isAccountHolder = isAccountHolder,
    obfuscatedIds = obfuscatedIds.toDomainVendorIds(),
    isFailover = failover,
    dataCapture = dataCapture?.toDomainLimits(),
    controls = controls?.toDomainDetails(),
    links = links.mapValues { (_, slot) -> slot.toDomainSlot() },
    displayLanguage = displayLanguage,
    displayLanguageLabel = displayLanguageLabel,
    canEdit = canEdit,
    canDelete = canDelete,
    autoplay = autoplay?.toDomainConsent(),
    onboarding = onboarding?.toDomainFlags(),
    games = games?.toDomainRange(),
)

/**
 * Arguments are passed by position as gamertag, options, so their order must match the
 * PersonaGames constructor.
 */
private fun Persona.Games.toDomainRange(): PersonaGames {
    return PersonaGames(gamertag, options)
}

/**
 * Public so callers can map a single link; the override content and accept types are copied even
 * when null.
 */
fun Persona.Link.toDomainSlot(): PersonaLinkEntity = PersonaLinkEntity(
    href = href,
    type = type,
    overrideContentType = overrideContentType,
    overrideAcceptType = overrideAcceptType,
)

/**
 * Looks up each of the nine integrations, and a missing key gives null for that vendor field. A
 * present empty string stays "", and the reverse helpers fill absent IDs with "". For example, a
 * stored braze=null becomes Braze to "" when read, then braze="" when saved again.
 */
private fun Map<Persona.Integration, String>.toDomainVendorIds(): PersonaObfuscatedId {
    return PersonaObfuscatedId(
        freewheel = this[Persona.Integration.Freewheel],
        adProfiler = this[Persona.Integration.AdProfiler],
        adSmart = this[Persona.Integration.AdSmart],
        adobeAnalytics = this[Persona.Integration.AdobeAnalytics],
        algolia = this[Persona.Integration.Algolia],
        braze = this[Persona.Integration.Braze],
        conviva = this[Persona.Integration.Conviva],
        mParticle = this[Persona.Integration.Mparticle],
        gaming = this[Persona.Integration.Gaming],
    )
}

/**
 * The flags are passed by position as isEligible, isOngoing and are copied as they are; only the
 * DTO helper defaults them.
 */
private fun Persona.Onboarding2.toDomainFlags(): PersonaOnboarding {
    return PersonaOnboarding(isEligible, isOngoing)
}

/**
 * The two autoplay settings swap names between the models. The stored autoplay holds
 * autoplayPreviews, and disableBingeAutoplay is the negation of the in-app autoplay, so true
 * becomes false and null stays null.
 */
private fun Persona.VideoPlaybackSettings2.toDomainConsent(): PersonaVideoPlaybackSettings {
    return PersonaVideoPlaybackSettings(
        vodChannelStartTitleAtBeginning = vodChannelStartTitleAtBeginning,
        autoplay = autoplayPreviews,
        disableBingeAutoplay = autoplay?.not(),
    )
}

/**
 * Maps one DTO generic link to the in-app form; toConfigFromDto applies it to each entry when
 * links is non-null and uses an empty map otherwise.
 */
fun PersonaSettingsDto.LinkDto.toConfigEntryFromDto(): PersonaSettings.Link = PersonaSettings.Link(
    href = href,
    type = type,
    isPinProtected = pinProtected,
)

fun AllPersonasLinkEntity.toConfigEntryFromDomain(): PersonaSettings.Link = PersonaSettings.Link(
    href = href,
    type = type,
    isPinProtected = pinProtected,
)


// ── DTO → PersonaSettings ─────────────────────────────────────────────────────────────────────

fun PersonaSettingsDto.toConfigFromDto(): PersonaSettings = PersonaSettings(
    personas = personas.map { it.toContentFromDto() },
    isAllowCreatePersonas = links?.containsKey("createPersona") ?: false,
    createdPersonaId = createdPersonaId,
    isFirstTimeSetup = isFirstTimeSetup,
    isFailover = false,
    links = links?.mapValues { (_, slot) -> slot.toConfigEntryFromDto() } ?: emptyMap(),
)

/**
 * Copies the DTO controls into the in-app form, with the same fields the storage helpers carry.
 */
private fun PersonaDto.Controls.toDetailsFromDto(): Persona.Controls {
    return Persona.Controls(
        isPinProtected = pinProtected,
        isProtectCreatePersona = protectCreatePersona,
        talviTia = talviTia,
        talviTiaLabel = talviTiaLabel,
        pin = pin,
    )
}

/**
 * Copies DTO data capture field for field, like the storage helpers.
 */
private fun PersonaDto.DataCapture.toLimitsFromDto(): Persona.DataCapture {
    return Persona.DataCapture(
        gender = gender,
        birthYear = birthYear,
        zipCode = zipCode,
        enabled = enabled,
    )
}

/**
 * Arguments are passed by position as gamertag, options, the same as the other games helpers.
 */
private fun PersonaDto.Games.toRangeFromDto(): Persona.Games {
    return Persona.Games(gamertag, options)
}

/**
 * Maps one persona link from the DTO. In toContentFromDto the same links map also decides canEdit
 * and canDelete, so a link renamed away from those keys silently removes the permission.
 */
fun PersonaDto.LinkDto.toSlotFromDto(): Persona.Link {
    return Persona.Link(
        href = href,
        type = type,
        overrideContentType = overrideContentType,
        overrideAcceptType = overrideAcceptType,
    )
}

// Missing onboarding flags count as false.
private fun PersonaDto.Onboarding.toFlagsFromDto(): Persona.Onboarding2 {
    return Persona.Onboarding2(isEligible ?: false, isOngoing ?: false)
}

/**
 * Exhaustive when, so a new DTO persona type must be added here before the code compiles.
 */
private fun PersonaDto.PersonaType.toAgeRatingFromDto(): Persona.PersonaType = when (this) {
    PersonaDto.PersonaType.Adult -> Persona.PersonaType.Adult
    PersonaDto.PersonaType.Kid -> Persona.PersonaType.Kid
    PersonaDto.PersonaType.Teen -> Persona.PersonaType.Teen
}

/**
 * Exhaustive over the DTO segments, like the type mapping above.
 */
private fun PersonaDto.Segment.toTierFromDto(): Persona.Segment = when (this) {
    PersonaDto.Segment.Default -> Persona.Segment.Default
    PersonaDto.Segment.Standard -> Persona.Segment.Standard
    PersonaDto.Segment.Teen -> Persona.Segment.Teen
    PersonaDto.Segment.Kids -> Persona.Segment.Kids
}

private fun PersonaDto.VideoPlaybackSettings.toConsentFromDto(): Persona.VideoPlaybackSettings2 {
    return Persona.VideoPlaybackSettings2(
        vodChannelStartTitleAtBeginning = vodChannelStartTitleAtBeginning,
        autoplayPreviews = autoplay,
        autoplay = disableBingeAutoplay?.not(),
    )
}

private fun PersonaDto.ObfuscatedId.toVendorIdsFromDto(): Map<Persona.Integration, String> {
    return mapOf(
        Persona.Integration.Freewheel to (freewheel ?: ""),
        Persona.Integration.AdProfiler to (adProfiler ?: ""),
        Persona.Integration.AdSmart to (adSmart ?: ""),
        Persona.Integration.AdobeAnalytics to (adobeAnalytics ?: ""),
        Persona.Integration.Braze to (braze ?: ""),
        Persona.Integration.Conviva to (conviva ?: ""),
        Persona.Integration.Mparticle to (mParticle ?: ""),
        Persona.Integration.Algolia to (algolia ?: ""),
        Persona.Integration.Gaming to (gaming ?: ""),
    )
}

// Edit and delete permissions follow from the presence of the matching links.
fun PersonaDto.toContentFromDto(): Persona = Persona(
    id = id,
    displayName = displayName,
    type = type.toAgeRatingFromDto(),
    segments = segments.map { it.toTierFromDto() },
    avatar = avatar?.let { AvatarMapper.toAvatarFromDto(it) },
    accessibility = accessibility?.toTileFromPs(),
    isAccountHolder = isAccountHolder,
    obfuscatedIds = obfuscatedIds?.toVendorIdsFromDto() ?: emptyMap(),
    failover = false,
    dataCapture = dataCapture?.toLimitsFromDto(),
    controls = controls?.toDetailsFromDto(),
    links = links?.mapValues { (_, slot) -> slot.toSlotFromDto() } ?: emptyMap(),
    displayLanguage = displayLanguage,
    displayLanguageLabel = displayLanguageLabel,
    canEdit = links?.containsKey("edit") ?: false,
    canDelete = links?.containsKey("delete") ?: false,
    autoplay = autoplay?.toConsentFromDto(),
    onboarding = onboarding?.toFlagsFromDto(),
    games = games?.toRangeFromDto(),
)

// ── Persistence (AllPersonasEntity) → PersonaSettings ─────────────────────────────

fun AllPersonasEntity.toConfigFromDomain(): PersonaSettings = PersonaSettings(
    personas = personas.map { it.toContentFromDomain() },
    isAllowCreatePersonas = allowProfileCreation,
    createdPersonaId = null,
    isFirstTimeSetup = isFirstTimeSetup,
    isFailover = isFailOver,
    links = genericLinks.mapValues { (_, slot) -> slot.toConfigEntryFromDomain() },
)

// ── Helpers for Persona mapping ───────────────────────────────────────────────────────────────

private fun PersonaControls.toDetailsFromDomain(): Persona.Controls {
    return Persona.Controls(
        isPinProtected = pinProtected,
        isProtectCreatePersona = protectCreatePersona,
        talviTia = talviTia,
        talviTiaLabel = talviTiaLabel,
        pin = pin,
    )
}

private fun PersonaDataCapture.toLimitsFromDomain(): Persona.DataCapture {
    return Persona.DataCapture(
        gender = gender,
        birthYear = birthYear,
        zipCode = zipCode,
        enabled = enabled,
    )
}

private fun PersonaGames.toRangeFromDomain(): Persona.Games {
    return Persona.Games(gamertag, options)
}

fun PersonaLinkEntity.toSlotFromDomain(): Persona.Link {
    return Persona.Link(
        href = href,
        type = type,
        overrideContentType = overrideContentType,
        overrideAcceptType = overrideAcceptType,
    )
}

/**
 * Passes the stored flags straight through, since storage already holds non-null values from the
 * DTO default.
 */
private fun PersonaOnboarding.toFlagsFromDomain(): Persona.Onboarding2 {
    return Persona.Onboarding2(isEligible, isOngoing)
}

/**
 * Exhaustive when over the stored persona types.
 */
private fun PersonaEntity.PersonaType.toAgeRatingFromDomain(): Persona.PersonaType = when (this) {
    PersonaEntity.PersonaType.Adult -> Persona.PersonaType.Adult
    PersonaEntity.PersonaType.Kid -> Persona.PersonaType.Kid
    PersonaEntity.PersonaType.Teen -> Persona.PersonaType.Teen
}

/**
 * Exhaustive when over the stored segment types; list order is kept.
 */
private fun PersonaEntity.SegmentType.toTierFromDomain(): Persona.Segment = when (this) {
    PersonaEntity.SegmentType.Default -> Persona.Segment.Default
    PersonaEntity.SegmentType.Standard -> Persona.Segment.Standard
    PersonaEntity.SegmentType.Teen -> Persona.Segment.Teen
    PersonaEntity.SegmentType.Kids -> Persona.Segment.Kids
}

private fun PersonaVideoPlaybackSettings.toConsentFromDomain(): Persona.VideoPlaybackSettings2 {
    return Persona.VideoPlaybackSettings2(
        vodChannelStartTitleAtBeginning = vodChannelStartTitleAtBeginning,
        autoplayPreviews = autoplay,
        autoplay = disableBingeAutoplay?.not(),
    )
}

fun PersonaEntity.toContentFromDomain(): Persona {
    return Persona(
        id = id,
        displayName = displayName,
        type = type.toAgeRatingFromDomain(),
        segments = segments.map { it.toTierFromDomain() },
        avatar = avatar?.let { AvatarMapper.toAvatarFromEntity(it) },
        accessibility = accessibility?.toTileFromEntity(),
        isAccountHolder = isAccountHolder,
        obfuscatedIds = obfuscatedIds?.toVendorIdsFromDomain() ?: emptyMap(),
        failover = isFailover,
        dataCapture = dataCapture?.toLimitsFromDomain(),
        controls = controls?.toDetailsFromDomain(),
        links = links.mapValues { (_, slot) -> slot.toSlotFromDomain() },
        displayLanguage = displayLanguage,
        displayLanguageLabel = displayLanguageLabel,
        canEdit = canEdit,
        canDelete = canDelete,
        autoplay = autoplay?.toConsentFromDomain(),
        onboarding = onboarding?.toFlagsFromDomain(),
        games = games?.toRangeFromDomain(),
    )
}

/**
 * Fills every missing vendor ID with "", the same as the DTO helper, so read-back maps always hold
 * nine entries.
 */
private fun PersonaObfuscatedId.toVendorIdsFromDomain(): Map<Persona.Integration, String> {
    return mapOf(
        Persona.Integration.Freewheel to (freewheel
            ?: ""),
        Persona.Integration.AdProfiler to (adProfiler ?: ""),
        Persona.Integration.AdSmart to (adSmart ?: ""),
        Persona.Integration.AdobeAnalytics to (adobeAnalytics ?: ""),
        Persona.Integration.Braze to (braze ?: ""),
        Persona.Integration.Conviva to (conviva ?: ""),
        Persona.Integration.Mparticle to (mParticle ?: ""),
        Persona.Integration.Algolia to (algolia ?: ""),
        Persona.Integration.Gaming to (gaming ?: ""),
    )
}

/**
 * Maps the in-app persona type back to the DTO type, with the same exhaustive when.
 */
fun Persona.PersonaType.toDtoAgeRating(): PersonaDto.PersonaType = when (this) {
    Persona.PersonaType.Adult -> PersonaDto.PersonaType.Adult
    Persona.PersonaType.Kid -> PersonaDto.PersonaType.Kid
    Persona.PersonaType.Teen -> PersonaDto.PersonaType.Teen
}

/**
 * Goes from the stored type straight to the DTO type without passing through the in-app Persona
 * model.
 */
fun PersonaEntity.PersonaType.toDtoAgeRatingFromDomain(): PersonaDto.PersonaType = when (this) {
    PersonaEntity.PersonaType.Adult -> PersonaDto.PersonaType.Adult
    PersonaEntity.PersonaType.Kid -> PersonaDto.PersonaType.Kid
    PersonaEntity.PersonaType.Teen -> PersonaDto.PersonaType.Teen
}
