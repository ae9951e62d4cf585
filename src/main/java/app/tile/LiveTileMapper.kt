/*
 * Maps an Epg entry into a Showcase tile, choosing the tile type from channelType. Linear channels
 * get a ShowcaseEpgLinearTileUiModel that carries a schedule stage from toScheduleAvailability,
 * and VOD channels get a ShowcaseEpgVodTileUiModel without one. Both builders follow the same
 * steps: they build background slots from imagesByArea and the two fallback URLs, take the age
 * rating from the channel, and pass the slot image types to the tracking metadata. Neither tile
 * sets a title logo or a sponsor ad, and hasTrailer is always false.
 */
package app.tile

import app.catalog.model.ChannelKind
import app.catalog.model.Epg
import app.content.mapper.toScheduleAvailability
import app.content.mapper.buildShowcaseSlots
import app.content.mapper.toTypeUsage
import app.content.mapper.toUi
import app.tiles3.ShowcaseEpgLinearTileUiModel
import app.tiles3.ShowcaseEpgVodTileUiModel
import app.tiles3.ShowcaseTileUiModel
import collections.cta.CollectionsCtaSetUiModel
import ui.common.AgeRatingUiModel

/**
 * Builds the linear variant. It differs from buildVodTile only in the model class it constructs
 * and in the stage field.
 */
private fun Epg.buildLinearTile(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?
): ShowcaseTileUiModel {
    val backgroundImages = imagesByArea.buildShowcaseSlots(
        portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl
    )

    return ShowcaseEpgLinearTileUiModel(
        id = id.value.toUi(),
        backgroundImageUrl = backgroundImages,
        titleLogoUrl = null,
        title = title,
        synopsis = synopsisShort,
        cta = ctaSet,
        ageRating = AgeRatingUiModel(
            display = channel?.ageRating?.display,
            pictogram = channel?.ageRating?.pictogram,
        ),
        sponsorAd = null,
        hasTrailer = false,
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = buildList {
                // No logo type is added because titleLogoUrl is always null here, so only the
                // compact and medium slot types are tracked.
                backgroundImages.compact?.typesUsed?.let { addAll(it) }
                backgroundImages.medium?.typesUsed?.let { addAll(it) }
            }
        ),
        serviceKey = serviceKey,
        stage = toScheduleAvailability()
    )
}

/**
 * Builds the VOD variant. It matches buildLinearTile step for step, but the VOD model is built
 * without a stage.
 */
private fun Epg.buildVodTile(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?
): ShowcaseTileUiModel {
    val backgroundImages = imagesByArea.buildShowcaseSlots(
        portraitTileFallbackBackgroundImageUrl,
        landscapeTileFallbackBackgroundImageUrl
    )

    return ShowcaseEpgVodTileUiModel(
        id = id.value.toUi(),
        backgroundImageUrl = backgroundImages,
        titleLogoUrl = null,
        title = title,
        synopsis = synopsisShort,
        cta = ctaSet,
        ageRating = AgeRatingUiModel(
            display = channel?.ageRating?.display,
            pictogram = channel?.ageRating?.pictogram,
        ),
        sponsorAd = null,
        hasTrailer = false,
        trackingMetadata = trackingMetadata.toTypeUsage(
            typesUsed = buildList {
                backgroundImages.compact?.typesUsed?.let { addAll(it) }
                backgroundImages.medium?.typesUsed?.let { addAll(it) }
            }
        ),
        serviceKey = serviceKey
    )
}

/**
 * Converts an [Epg] instance into a [ShowcaseTileUiModel] to be used for the [Epg]
 * tile in Showcase.
 *
 * @receiver EPG to be mapped to [ShowcaseTileUiModel].
 * @param portraitTileFallbackBackgroundImageUrl Tile portrait image URL of last resort.
 * @param landscapeTileFallbackBackgroundImageUrl Tile landscape image URL of last resort.
 */
fun Epg.toTileModel(
    portraitTileFallbackBackgroundImageUrl: String?,
    landscapeTileFallbackBackgroundImageUrl: String?,
    ctaSet: CollectionsCtaSetUiModel?
): ShowcaseTileUiModel =
    when (channelType) {
        // The when has no else branch and is exhaustive over ChannelKind, so any new ChannelKind
        // value must be mapped here before this compiles.
        ChannelKind.Linear -> buildLinearTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = ctaSet
        )
        ChannelKind.Vod -> buildVodTile(
            portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
            landscapeTileFallbackBackgroundImageUrl = landscapeTileFallbackBackgroundImageUrl,
            ctaSet = ctaSet
        )
    }
