package tile.mapping

import app.catalog.model.Image.ImageType
import app.catalog.model.Series
import app.content.mapper.mapPortraitTile
import app.tiles3.NumberedTileUiModel
import app.tiles3.NumberedTileUiModel.SceneImageUrl

/**
 * Maps [Series] to a [NumberedTileUiModel].
 *
 * ### Key Behavior:
 * - Uses [mapPortraitTile] to create the tile content
 * - Creates a landscape background image with the specified fallback
 * - Determines trailer availability based on the [Series.trailers] list
 *
 * @param isPortraitTileRatioEnabled Whether portrait tile ratio is enabled
 * @param showMoreOptions Whether to render more options button on the tile
 * @param portraitTileFallbackBackgroundImageUrl Fallback background image URL for portrait tiles
 * @param landscapeSceneFallbackImageUrl Fallback scene image URL for landscape tiles
 * @return A new [NumberedTileUiModel]
 */
fun Series.toTileState(
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    portraitTileFallbackBackgroundImageUrl: String,
    landscapeSceneFallbackImageUrl: String
): NumberedTileUiModel = NumberedTileUiModel(
    landscapeSceneImageUrl = SceneImageUrl(
        url = images[ImageType.Landscape]?.url,
        fallbackUrls = listOf(landscapeSceneFallbackImageUrl)
    ),
    tileUiModel = mapPortraitTile(
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        showMoreOptions = showMoreOptions,
        fallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl
    ),
    hasTrailer = trailers.isNotEmpty()
)
