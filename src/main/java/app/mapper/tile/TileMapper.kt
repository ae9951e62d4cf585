/*
 * Converts accessibility settings and their nested subtitle details between three forms: the
 * talvitia DTO, the stored profile entity and the app's AccessibilitySettings. The DTO and the
 * entity each map to the model, and the model maps back to each of them. Every mapper copies
 * fields one to one without changing any value. Nested subtitle details go through a matching
 * helper, and a null subtitleDetails stays null in every direction. Adding a field means updating
 * all the matching pairs so that round trips keep it.
 */
package app.mapper.tile

import app.profile.settings.AccessibilitySettings
import app.profile.settings.SubtitleDetails
import app.profiles.entity.AccessibilityEntity
import app.profiles.entity.SubtitleDetailsEntity
import talvitia.AccessibilityDto as PsAccessibility
import talvitia.SubtitleDetailsDto

/**
 * Reads DTO accessibility settings into the app model. The same steps as the entity version apply,
 * just from the network form.
 */
fun PsAccessibility.toTileFromPs(): AccessibilitySettings {
    return AccessibilitySettings(
        language = this.language,
        subtitleLanguage = this.subtitleLanguage,
        subtitleDetails = this.subtitleDetails?.toSubtileFromPs(),
        closedCaptions = this.closedCaptions,
        audioDescription = this.audioDescription,
        audioPreferredLanguages = this.audioPreferredLanguages,
        subtitlesPreferredLanguages = this.subtitlesPreferredLanguages
    )
}


/**
 * Reads stored entity accessibility settings into the app model. Subtitle details are converted
 * only when they are present.
 */
fun AccessibilityEntity.toTileFromEntity(): AccessibilitySettings {
    return AccessibilitySettings(
        language = this.language,
        subtitleLanguage = this.subtitleLanguage,
        subtitleDetails = this.subtitleDetails?.toSubtileFromEntity(),
        closedCaptions = this.closedCaptions,
        audioDescription = this.audioDescription,
        audioPreferredLanguages = this.audioPreferredLanguages,
        subtitlesPreferredLanguages = this.subtitlesPreferredLanguages
    )
}

/**
 * This is a private helper for toTileFromPs. It copies all ten subtitle appearance fields from the
 * DTO.
 */
private fun SubtitleDetailsDto.toSubtileFromPs(): SubtitleDetails {
    return SubtitleDetails(
        characterColour = this.characterColour,
        characterSize = this.characterSize,
        fontStyle = this.fontStyle,
        characterOpacity = this.characterOpacity,
        characterEdgeAttributes = this.characterEdgeAttributes,
        characterEdgeColour = this.characterEdgeColour,
        backgroundColour = this.backgroundColour,
        backgroundOpacity = this.backgroundOpacity,
        windowColour = this.windowColour,
        windowOpacity = this.windowOpacity
    )
}

/**
 * This is a private helper for toTileFromEntity. It copies the same ten subtitle fields from the
 * stored entity.
 */
private fun app.profiles.entity.SubtitleDetailsEntity.toSubtileFromEntity(): SubtitleDetails {
    return SubtitleDetails(
        characterColour = this.characterColour,
        characterSize = this.characterSize,
        fontStyle = this.fontStyle,
        characterOpacity = this.characterOpacity,
        characterEdgeAttributes = this.characterEdgeAttributes,
        characterEdgeColour = this.characterEdgeColour,
        backgroundColour = this.backgroundColour,
        backgroundOpacity = this.backgroundOpacity,
        windowColour = this.windowColour,
        windowOpacity = this.windowOpacity
    )
}

/**
 * Writes the app model back into the DTO form. It is the reverse of toTileFromPs.
 */
fun AccessibilitySettings.toPsTile(): PsAccessibility {
    return PsAccessibility(
        language = this.language,
        subtitleLanguage = this.subtitleLanguage,
        subtitleDetails = this.subtitleDetails?.toPsSubtile(),
        closedCaptions = this.closedCaptions,
        audioDescription = this.audioDescription,
        audioPreferredLanguages = this.audioPreferredLanguages,
        subtitlesPreferredLanguages = this.subtitlesPreferredLanguages
    )
}

/**
 * This one is public, unlike the other subtitle helpers, so subtitle details can be converted to
 * the DTO on their own.
 */
fun SubtitleDetails.toPsSubtile(): SubtitleDetailsDto {
    return SubtitleDetailsDto(
        characterColour = this.characterColour,
        characterSize = this.characterSize,
        fontStyle = this.fontStyle,
        characterOpacity = this.characterOpacity,
        characterEdgeAttributes = this.characterEdgeAttributes,
        characterEdgeColour = this.characterEdgeColour,
        backgroundColour = this.backgroundColour,
        backgroundOpacity = this.backgroundOpacity,
        windowColour = this.windowColour,
        windowOpacity = this.windowOpacity
    )
}

/**
 * Writes the app model into the stored entity form. It is the reverse of toTileFromEntity.
 */
fun AccessibilitySettings.toEntityTile(): AccessibilityEntity {
    return AccessibilityEntity(
        language = this.language,
        subtitleLanguage = this.subtitleLanguage,
        subtitleDetails = this.subtitleDetails?.toEntitySubtile(),
        closedCaptions = this.closedCaptions,
        audioDescription = this.audioDescription,
        audioPreferredLanguages = this.audioPreferredLanguages,
        subtitlesPreferredLanguages = this.subtitlesPreferredLanguages
    )
}

/**
 * This is a private helper for toEntityTile. It mirrors toSubtileFromEntity field for field.
 */
private fun SubtitleDetails.toEntitySubtile(): SubtitleDetailsEntity {
    return SubtitleDetailsEntity(
        characterColour = this.characterColour,
        characterSize = this.characterSize,
        fontStyle = this.fontStyle,
        characterOpacity = this.characterOpacity,
        characterEdgeAttributes = this.characterEdgeAttributes,
        characterEdgeColour = this.characterEdgeColour,
        backgroundColour = this.backgroundColour,
        backgroundOpacity = this.backgroundOpacity,
        windowColour = this.windowColour,
        windowOpacity = this.windowOpacity
    )
}
