/*
 * Maps a short-form item to a numbered tile model, with its landscape image as the scene and
 * mapTileItem building the tile content.
 */
package tile.mapping

import app.catalog.model.Image.ImageType
import app.catalog.model.ShortForm
import app.content.mapper.mapTileItem
import app.tiles3.NumberedTileUiModel
import app.tiles3.NumberedTileUiModel.SceneImageUrl

/**
 * hasTrailer is always false here, whatever the item holds. When no landscape image exists, the
 * url is null and the single fallback url is all that remains.
 */
fun ShortForm.toTileState(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    portraitTileFallbackBackgroundImageUrl: String,
    landscapeSceneFallbackImageUrl: String
): NumberedTileUiModel = NumberedTileUiModel(
    landscapeSceneImageUrl = SceneImageUrl(
        url = images[ImageType.Landscape]?.url,
        fallbackUrls = listOf(landscapeSceneFallbackImageUrl)
    ),
    tileUiModel = this.mapTileItem(
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        showMoreOptions = showMoreOptions,
        fallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl
    ),
    hasTrailer = false
)
