/*
 * Maps a catalogue link to a numbered tile model, using its rail background image for the
 * landscape scene and toCard for the tile content.
 */
package tile.mapping

import app.catalog.model.Image.ImageType
import app.catalog.model.CatalogueLink
import app.content.mapper.toCard
import app.tiles3.NumberedTileUiModel
import app.tiles3.NumberedTileUiModel.SceneImageUrl

/**
 * hasTrailer is true when the trailers list has at least one entry. A link without a
 * RailBackground image gives a null url, so only the fallback applies. This function is internal
 * to the module.
 */
internal fun CatalogueLink.toTileState(
    isPortraitTileRatioEnabled: Boolean,
    portraitTileFallbackBackgroundImageUrl: String,
    landscapeSceneFallbackImageUrl: String,
    showMoreOptions: Boolean,
): NumberedTileUiModel = NumberedTileUiModel(
    landscapeSceneImageUrl = SceneImageUrl(
        url = images[ImageType.RailBackground]?.url,
        fallbackUrls = listOf(landscapeSceneFallbackImageUrl)
    ),
    tileUiModel = this.toCard(
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        showMoreOptions = showMoreOptions,
        fallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl
    ),
    hasTrailer = trailers.isNotEmpty()
)
