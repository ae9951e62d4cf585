/*
 * Converts channel, genre and image-template DTOs to domain types, with logo style decoded by enum
 * name.
 */
package app.mapper

import app.asset2.Channel
import app.asset2.Genre
import app.asset2.GenreData
import app.asset2.ImageTemplate
import app.asset2.ThemeProfile
import app.playback.dto.GenreDataDto
import app.playback.dto.RangeDto
import app.playback.dto.ImageTemplateDto

/**
 * logos is mapped with no null check, one ImageTemplate per entry; a missing style gives a null
 * logoStyle.
 */
fun app.playback.dto.Channel.toListingDomain(): Channel =
    Channel(
        logos = logos.map { it.toNameDomain() },
        logoStyle = style?.toScopeDomain(),
        name = name,
    )

fun RangeDto.toRangeDomain(): Genre =
    Genre(
        code = code,
        id = id,
        primary = primary,
        title = title,
    )

/**
 * Genre and subgenre convert independently, so either can be null while the other is set.
 */
fun GenreDataDto.toPairDomain(): GenreData =
    GenreData(
        genre = genre?.toRangeDomain(),
        subgenre = subgenre?.toRangeDomain(),
    )

fun ImageTemplateDto.toNameDomain(): ImageTemplate =
    ImageTemplate(
        template = template,
        type = type,
    )

fun app.playback.dto.Channel.Style.toScopeDomain(): ThemeProfile =
    ThemeProfile.valueOf(name)
