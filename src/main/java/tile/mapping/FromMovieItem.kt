package tile.mapping

import app.catalog.model.Image.ImageType
import app.catalog.model.ShortForm
import app.content.mapper.mapTileItem
import app.tiles3.NumberedTileUiModel
import app.tiles3.NumberedTileUiModel.SceneImageUrl

/**
 * The scene image comes from the Landscape image, with the landscape fallback behind it.
 * hasTrailer is always false for ShortForm, even though the other catalog types check their
 * trailers list.
 */
fun ShortForm.toTileState(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    portraitTileFallbackBackgroundImageUrl: String,
    landscapeSceneFallbackImageUrl: String
): NumberedTileUiModel = NumberedTileUiModel(
    sceneImageUrl = SceneImageUrl(
        baseUrl = images[ImageType.Landscape]?.url,
        fallbackUrls = listOf(landscapeSceneFallbackImageUrl)
    ),
    items = this.mapTileItem(
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        showMoreOptions = showMoreOptions,
        portraitTileFallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl
    ),
    hasTrailer = false
)
