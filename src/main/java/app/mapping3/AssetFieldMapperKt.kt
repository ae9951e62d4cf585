/*
 * Each mapper is a pure function of its DTO. Nested DTOs go through the other mappers here, so
 * toCreditsGroup reaches toFormat, and toFormat reaches toAvailabilityModel. Nullable DTO fields
 * that are mapped stay null in the model, and enum-like fields are converted by constant name.
 */
package app.mapping3

import app.catalog2.Availability
import app.catalog2.DeviceAvailability
import app.catalog2.FanCriticRating2
import app.catalog2.Format
import app.catalog2.Formats
import app.catalog2.Genre
import app.catalog2.GenreList
import app.catalog2.ImageTemplate
import app.catalog2.PlacementTags
import app.catalog2.PlaybackMethod
import app.catalog2.ProviderType
import app.shortform.AvailabilityDto
import app.shortform.DeviceAvailabilityDto
import app.shortform.FanCriticRatingDto
import app.shortform.FormatDto
import app.shortform.FormatsDto
import app.shortform.GenreDto
import app.shortform.GenreItem
import app.shortform.ImageTemplateDto
import app.shortform.PlacementTagsDto
import app.shortform.PlaybackMethodDto

/*
 * The field mappers the search asset mappers (programme, series, episode, season, short form and
 * single live event) call that are in no file: each copies its DTO's fields into the catalogue's
 * model of the same shape.
 */

fun GenreDto.toImage(): Genre = Genre(id, title)

/**
 * A missing genre or subgenre list stays null rather than becoming empty.
 */
fun GenreItem.toRowModel(): GenreList = GenreList(
    genre = genre?.map { it.toImage() },
    subgenre = subgenre?.map { it.toImage() },
)

/**
 * Each resolution is mapped on its own, and a missing one stays null.
 */
fun FormatsDto.toCreditsGroup(): Formats = Formats(
    sd = sd?.toFormat(),
    hd = hd?.toFormat(),
    unknown = unknown?.toFormat(),
)

/**
 * The stage, availability, audio tracks and markers go through their own mappers, and the other
 * fields are copied straight.
 */
private fun FormatDto.toFormat(): Format = Format(
    contentId = contentId,
    startOfCredits = startOfCredits,
    eventStage = eventStage?.toProgramStatusModel(),
    availability = availability?.toAvailabilityModel(),
    audioTracks = audioTracks?.map { it.toTitleRef() },
    markers = markers?.toDetailModel(),
)

/**
 * mediaType is matched to ProviderType by constant name with valueOf, so a name that ProviderType
 * lacks throws IllegalArgumentException instead of giving null.
 */
private fun AvailabilityDto.toAvailabilityModel(): Availability = Availability(
    available = available,
    customerPlayableDateTime = customerPlayableDateTime,
    downloadable = downloadable,
    mediaType = mediaType?.let { ProviderType.valueOf(it.name) },
    offerStartTs = offerStartTs,
    offerEndTs = offerEndTs,
    freeOfferEndTs = freeOfferEndTs,
    extendedOfferEndTs = extendedOfferEndTs,
    offerStage = offerStage?.toProgramStatusModel(),
    streamable = streamable,
)

fun PlacementTagsDto.toSegment(): PlacementTags = PlacementTags(value, primary)

/**
 * This uses the same by-name conversion: a PlaybackMethodDto constant with no PlaybackMethod of
 * the same name throws IllegalArgumentException.
 */
fun PlaybackMethodDto.toStreamKind(): PlaybackMethod = PlaybackMethod.valueOf(name)

fun FanCriticRatingDto.toRating(): FanCriticRating2 = FanCriticRating2(source, fanScore, criticScore, tags)

fun ImageTemplateDto.toImageTemplate(): ImageTemplate = ImageTemplate(type, template)

fun DeviceAvailabilityDto.toField(): DeviceAvailability = DeviceAvailability(
    contentSegment = contentSegment,
    downloadable = downloadable,
    offerStartTs = offerStartTs,
    offerEndTs = offerEndTs,
)

fun app.shortform.FactsDto.toTag(): app.catalog2.Facts2 = app.catalog2.Facts2(factIcon, factText)
