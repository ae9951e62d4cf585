/*
 * Routes any catalogued item to the mapper for its subtype and passes the shared display flags
 * through. Only programmes and series also receive ratingsData. Any other subtype gives null, so
 * callers must handle an item that produces no tile.
 */
package app.catalog.tile

import app.tiles3.TileUiModel

import app.catalog2.Catalogued
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent

/**
 * Arguments are passed by position, so each call must follow its mapper's parameter order;
 * swapping the two Boolean flags would still compile.
 */
fun Catalogued.toTile(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    fallbackBackgroundImageUrl: String,
    ratingsData: RatingsData?,
    userContentSegments: List<String>
): TileUiModel? = when (this) {
    is Programme -> mapToTile(
        isPortraitTileRatioEnabled,
        showMoreOptions,
        fallbackBackgroundImageUrl,
        ratingsData,
        userContentSegments
    )

    is Series -> mapToShowTile(
        isPortraitTileRatioEnabled,
        showMoreOptions,
        fallbackBackgroundImageUrl,
        ratingsData,
        userContentSegments
    )

    is ShortForm -> toTile(
        isPortraitTileRatioEnabled,
        showMoreOptions,
        fallbackBackgroundImageUrl,
        userContentSegments
    )

    is SingleLiveEvent -> toTile(
        isPortraitTileRatioEnabled,
        showMoreOptions,
        fallbackBackgroundImageUrl,
        userContentSegments
    )

    else -> null
}
