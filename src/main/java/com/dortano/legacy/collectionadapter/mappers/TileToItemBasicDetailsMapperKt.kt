/*
 * Turns catalog content tiles into the collection UI model that collection rails use, picking
 * fields by the tile's concrete subtype. Each branch of toItemBasicDetails reads the tile's own
 * data and can add context from the rail it sits in, but only when that rail is a CollectionRail.
 * The private helpers below it handle the parts the branches share: finding a genre, picking image
 * URLs by type and turning an age rating into a target audience. Tiles of any other subtype are
 * logged and produce null.
 */
package com.dortano.legacy.collectionadapter.mappers

import app.catalog.model.AgeRating
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.Episode
import catalog.GenreList
import catalog.GroupTile
import app.catalog.model.Image
import app.catalog.model.LinearChannel
import app.catalog.model.Programme
import app.catalog.model.RailDefinition
import app.catalog.model.Series
import catalog.ShortForm
import app.catalog.model.SingleLiveEvent
import app.catalog.model.VodChannel
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.common.Images
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.contentratings.model.TargetAudience
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import com.dortano.legacy.collectionadapter.adapter.DurationFormatter
import com.dortano.legacy.collectionadapter.adapter.ShortformToTrailerItemMapper
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import logging.Log
import media.Duration
import streams.StreamType
import tags.LogTag

/**
 * Returns null only for tile subtypes that no branch handles. Pass a rail to get its restrictions
 * and labels, and a durationAdapter to get a formatted duration; the duration is only filled in
 * for SingleLiveEvent. The function is suspend, but nothing in this body suspends except possibly
 * the injected mappers.
 */
public suspend fun Content.toItemBasicDetails(
    adapterUtils: AdapterUtils,
    shortformToTrailerItemMapper: ShortformToTrailerItemMapper,
    rail: RailDefinition? = null,
    durationAdapter: DurationFormatter? = null
): CollectionAssetUiModel? {
    val tile = this
    // The tile's raw type value is parsed again into ContentType. That one value sets both
    // streamType and contentType in every branch, and it also appears in the log message for
    // unsupported tiles.
    val type = ContentType.fromValue(tile.type.value)
    // Any other rail kind, or no rail at all, gives null here. Then shortTitle and shortSynopsis
    // stay null and the rail adds no privacy restrictions.
    val railAsCollection = rail as? CollectionRail

    return when (tile) {
        is Episode -> {
            // Episodes set no id or atomId slug. They are the only branch that carries season and
            // episode numbers, the classification and the providerId. Their privacy restrictions
            // are the tile's own plus the rail's, with an empty list used when there is no
            // CollectionRail.
            CollectionAssetUiModel(
                displayTitle = tile.title,
                image = tile.images.buildImages(),
                tertiaryLabelString = tile.formats?.format?.label,
                synopsis = tile.synopsisLong,
                genreId = tile.genreList.getFirstValidId(),
                seasonNumber = tile.seasonNumber,
                episodeNumber = tile.number,
                providerAtomId = tile.providerVariantId,
                providerSeriesId = tile.providerSeriesId,
                streamType = StreamType.fromVideoType(type = type),
                classification = tile.classification,
                privacyRestrictions = (tile.privacyRestrictions + (railAsCollection?.privacyRestrictions
                    ?: emptyList())).toList(),
                contentSegments = tile.contentSegments,
                targetAudience = tile.ageRating?.toTargetAudience(),
                shortTitle = railAsCollection?.atomId,
                shortSynopsis = railAsCollection?.title,
                providerId = tile.providerId,
                contentType = type
            )
        }

        is SingleLiveEvent -> {
            // This is the only branch that fills duration. The tile duration is expressed three
            // ways, so 90 minutes becomes 90, 5400 and 5400000. If tile.duration is null, all
            // three are null. If no durationAdapter is given, duration itself is null. id and
            // contentId both get the raw atomId, while atomId gets the slug path built from it.
            CollectionAssetUiModel(
                id = tile.atomId,
                displayTitle = tile.title,
                image = tile.images.buildImages(),
                tertiaryLabelString = tile.formats?.format?.label,
                duration = durationAdapter?.formatDuration(
                    Duration(
                        inWholeMinutes = tile.duration?.toMinutes(),
                        inWholeSeconds = tile.duration?.toSeconds(),
                        inWholeMilliseconds = tile.duration?.toMillis()
                    )
                ),
                synopsis = tile.synopsisLong,
                genreId = tile.genreList.getFirstValidId(),
                providerAtomId = tile.providerVariantId,
                atomId = adapterUtils.buildSlugPath(tile.atomId),
                streamType = StreamType.fromVideoType(type = type),
                privacyRestrictions = (tile.privacyRestrictions + (railAsCollection?.privacyRestrictions
                    ?: emptyList())).toList(),
                contentId = tile.atomId,
                contentSegments = tile.contentSegments,
                targetAudience = tile.ageRating?.toTargetAudience(),
                shortTitle = railAsCollection?.atomId,
                shortSynopsis = railAsCollection?.title,
                contentType = type
            )
        }

        is ShortForm -> {
            // Short-form tiles get a slug atomId but no id. They carry no trailer and no kids
            // flag.
            CollectionAssetUiModel(
                displayTitle = tile.title,
                image = tile.images.buildImages(),
                tertiaryLabelString = tile.formats?.format?.label,
                synopsis = tile.synopsisLong,
                genreId = tile.genreList.getFirstValidId(),
                providerAtomId = tile.providerVariantId,
                atomId = adapterUtils.buildSlugPath(tile.atomId),
                streamType = StreamType.fromVideoType(type = type),
                privacyRestrictions = (tile.privacyRestrictions + (railAsCollection?.privacyRestrictions
                    ?: emptyList())).toList(),
                contentSegments = tile.contentSegments,
                targetAudience = tile.ageRating?.toTargetAudience(),
                shortTitle = railAsCollection?.atomId,
                shortSynopsis = railAsCollection?.title,
                contentType = type
            )
        }

        is Programme -> {
            // Programmes set both the raw id and the slug atomId, plus the kids flag. Their
            // restrictions merge the tile's and the rail's, as in the episode branch.
            CollectionAssetUiModel(
                id = tile.atomId,
                displayTitle = tile.title,
                isKidsContent = tile.isKidsContent,
                image = tile.images.buildImages(),
                tertiaryLabelString = tile.formats?.format?.label,
                synopsis = tile.synopsisLong,
                genreId = tile.genreList.getFirstValidId(),
                providerAtomId = tile.providerVariantId,
                atomId = adapterUtils.buildSlugPath(tile.atomId),
                streamType = StreamType.fromVideoType(type = type),
                privacyRestrictions = (tile.privacyRestrictions + (railAsCollection?.privacyRestrictions
                    ?: emptyList())).toList(),
                contentSegments = tile.contentSegments,
                targetAudience = tile.ageRating?.toTargetAudience(),
                // Only the first trailer is mapped
                trailer = tile.trailers.firstOrNull()?.toShortForm(null)?.let {
                    // The first trailer goes through toShortForm and then through the injected
                    // mapper. A programme with no trailers, or whose conversion gives null, ends
                    // up with a null trailer and the mapper is not called.
                    shortformToTrailerItemMapper.map(it)
                },
                shortTitle = railAsCollection?.atomId,
                shortSynopsis = railAsCollection?.title,
                contentType = type
            )
        }

        is VodChannel -> CollectionAssetUiModel(
            id = tile.atomId,
            title = tile.name,
            streamType = StreamType.fromVideoType(type = type),
            contentType = type
        )

        is LinearChannel -> CollectionAssetUiModel(
            id = tile.atomId,
            title = tile.name,
            streamType = StreamType.fromVideoType(type = type),
            contentType = type
        )

        is Series -> {
            // Series restrictions come only from the rail, and the tile's own privacyRestrictions
            // are not read. A series outside a CollectionRail therefore gets an empty list.
            CollectionAssetUiModel(
                id = tile.atomId,
                isKidsContent = tile.isKidsContent,
                displayTitle = tile.title,
                image = tile.images.buildImages(),
                tertiaryLabelString = tile.formats?.format?.label,
                synopsis = tile.synopsisLong,
                genreId = tile.genreList.getFirstValidId(),
                providerSeriesId = tile.providerSeriesId,
                atomId = adapterUtils.buildSlugPath(tile.atomId),
                privacyRestrictions = railAsCollection?.privacyRestrictions ?: emptyList(),
                streamType = StreamType.fromVideoType(type = type),
                contentSegments = tile.contentSegments,
                targetAudience = tile.ageRating?.toTargetAudience(),
                // Only the first trailer is mapped
                trailer = tile.trailers.firstOrNull()?.toShortForm(null)?.let {
                    // This is the same trailer path as for programmes: only the first trailer is
                    // used, and with none the trailer is null.
                    shortformToTrailerItemMapper.map(it)
                },
                shortTitle = railAsCollection?.atomId,
                shortSynopsis = railAsCollection?.title,
                contentType = type
            )
        }

        is GroupTile -> CollectionAssetUiModel(
            id = tile.atomId,
            title = tile.name,
            streamType = StreamType.fromVideoType(type = type),
            atomId = adapterUtils.buildSlugPath(tile.atomId),
            privacyRestrictions = railAsCollection?.privacyRestrictions ?: emptyList(),
            displayTitle = tile.title,
            contentType = type
        )

        else -> {
            // This is reached for any Content subtype not matched above. The message is logged at
            // info level, so the tile is dropped quietly rather than failing.
            Log.i(LogTag()) {
                "Tile ($type) is not supported and cannot be mapped to ItemBasicDetails"
            }
            null
        }
    }
}

// First genre with a non-blank title, across all genre lists
private fun List<GenreList>.getFirstValidId(): String? {
    // The lists are flattened in order, so a GenreList with no usable genres is skipped. For
    // example, [[blank], ["Drama", "Comedy"]] gives "Drama". If the input is empty or every title
    // is blank, the result is null. The value returned is the genre's title, not any separate id
    // field.
    return this
        .flatMap { it.genre }
        .firstOrNull { it.title.isNotNullOrBlank() }
        ?.title
}

/**
 * A missing image type becomes an empty string, never null. The Landscape image fills both cover
 * and backdrop, so the two always match.
 */
private fun Map<Image.Type, Image>.buildImages(): Images = Images(
    cover = this[Image.Type.Landscape]?.url.orEmpty(),
    coverWide = this[Image.Type.TitleArt169]?.url.orEmpty(),
    coverWideWithTitle = this[Image.Type.TitleLogo]?.url.orEmpty(),
    backdrop = this[Image.Type.Landscape]?.url.orEmpty(),
    backdropWithDarkGradients = this[Image.Type.RailBackground]?.url.orEmpty(),
    backdropBlurred = this[Image.Type.BackgroundFocus]?.url.orEmpty()
)

/**
 * A missing display or pictogram becomes an empty string. The rating system logo and description
 * are passed through as they are and may be null.
 */
private fun AgeRating.toTargetAudience() = TargetAudience(
    audienceLevel = this.display.orEmpty(),
    pictogram = this.pictogram.orEmpty(),
    countryCode = this.ratingSystemLogo,
    countryCodeDescription = this.ratingSystemDescription
)
