/*
 * One-to-one extension converters from binge DTOs to catalog models, used by the content builders.
 * Each copies fields directly. Genre and subgenre lists are mapped element by element.
 */
package app.mapper2

import app.catalog2.AgeRating
import app.catalog2.Badging
import app.catalog2.BadgingImage
import app.catalog2.Duration
import app.catalog2.FanCriticRating
import app.catalog2.GenreList
import app.catalog2.GroupNameBlock
import app.catalog2.Image
import app.catalog2.RenderHint
import binge.dto.AgeRating as AgeRatingDto
import binge.dto.Badging2 as BadgingDto
import binge.dto.ContributorDto
import binge.dto.CreditGroupDto
import binge.dto.CreditPairDto
import binge.dto.Duration3
import binge.dto.FlagsDto
import binge.dto.TagDto

/**
 * Only the display code of the age rating is kept.
 */
fun AgeRatingDto.toImages() = AgeRating(
    displayCode = display
)

/**
 * Only the badge pictogram URL is carried over into the badging image.
 */
fun BadgingDto.toPlayback() = Badging(
    pictogram = BadgingImage(url = badge.pictogram)
)

/**
 * Each part comes from its own accessor and stays null when that accessor returns null. fullFilm
 * is in milliseconds, description in minutes and shortForm in seconds.
 */
fun Duration3.toDurations() = Duration(
    fullFilm = duration()?.toMillis(),
    description = minutes()?.toMinutes(),
    shortForm = seconds()?.let { it.seconds }
)

fun ContributorDto.toContributor() = FanCriticRating(
    type = source,
    score = score,
    contributor = tags
)

fun CreditPairDto.toCreditPair() = GroupNameBlock(
    id = id,
    value = title
)

fun CreditGroupDto.toCreditGroups() = GenreList(
    genre = genre.map { it.toCreditPair() },
    subgenre = subgenre.map { it.toCreditPair() }
)

fun TagDto.toTagItem() = Image(
    type = type,
    url = url
)

fun FlagsDto.toFlagsInfo() = RenderHint(
    flag = flag
)
