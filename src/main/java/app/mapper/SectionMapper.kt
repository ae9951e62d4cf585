/*
 * Maps legal and advisory DTOs to domain types one to one. LegalMetadata nests the other types: it
 * maps its advisory list element by element, and each advisory in turn maps its terms. Duration
 * and placement tag mappings stand alone. Nullable lists and objects map only when present and
 * otherwise remain null.
 */
package app.mapper

import app.asset2.Advisory2
import app.asset2.AdvisoryTerm
import app.asset2.AgeRating
import app.asset2.Duration2
import app.asset2.LegalMetadata
import app.asset2.PlacementTag
import app.playback.dto.AdvisoryDto
import app.playback.dto.AdvisoryTermDto
import app.playback.dto.AgeRatingDto
import app.playback.dto.DurationDto
import app.playback.dto.LegalMetadata as LegalMetadataDto
import app.playback.dto.PlacementTagDto

/**
 * A null terms list stays null, while an empty list maps to an empty list; the remaining fields
 * are copied unchanged.
 */
fun AdvisoryDto.mapSection(): Advisory2 =
    Advisory2(
        id = id,
        group = group,
        pictogram = pictogram,
        rank = rank,
        terms = terms?.map { it.mapItem() },
    )

fun AdvisoryTermDto.mapItem(): AdvisoryTerm =
    AdvisoryTerm(
        abbreviation = abbreviation,
        description = description,
    )

fun AgeRatingDto.mapLink(): AgeRating =
    AgeRating(
        display = display,
        pictogram = pictogram,
        ratingSystemDescription = ratingSystemDescription,
        ratingSystemLogo = ratingSystemLogo,
    )

/**
 * All three duration fields are copied independently; none is derived from another here.
 */
fun DurationDto.mapImage(): Duration2 =
    Duration2(
        durationMinutes = durationMinutes,
        durationSeconds = durationSeconds,
        durationMilliseconds = durationMilliseconds,
    )

/**
 * The DTO field kidsContent is renamed isKidsContent, and privacyRestrictions is copied as is.
 */
fun LegalMetadataDto.mapPage(): LegalMetadata =
    LegalMetadata(
        advisory = advisory?.map { it.mapSection() },
        ageRating = ageRating?.mapLink(),
        isKidsContent = kidsContent,
        privacyRestrictions = privacyRestrictions,
    )

fun PlacementTagDto.mapMeta(): PlacementTag =
    PlacementTag(
        primary = primary,
        value = value,
    )
