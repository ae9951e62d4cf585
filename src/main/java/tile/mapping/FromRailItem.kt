package tile.mapping

import app.catalog.model.Collection
import app.catalog.model.Image.ImageType
import app.content.mapper.toContentCard
import app.tiles3.NumberedTileUiModel
import app.tiles3.NumberedTileUiModel.SceneImageUrl

/**
 * Maps a `CardItem` to a `NumberedTileUiModel` for use in `rails`.
 *
 * @param isPortraitTileRatioEnabled Whether portrait tile ratio is enabled
 * @param portraitTileFallbackBackgroundImageUrl Fallback background image URL for portrait tiles
 * @param landscapeSceneFallbackImageUrl Fallback scene image URL for landscape tiles
 * @param showMoreOptions Whether to show the more options button on the tile
 */
fun Collection.toTileState(
    isPortraitTileRatioEnabled: Boolean,
    portraitTileFallbackBackgroundImageUrl: String,
    landscapeSceneFallbackImageUrl: String,
    showMoreOptions: Boolean
): NumberedTileUiModel =
    NumberedTileUiModel(
        landscapeSceneImageUrl =
            SceneImageUrl(
                url = images[ImageType.RailBackground]?.url,
                fallbackUrls = listOf(landscapeSceneFallbackImageUrl)
            ),
        tileUiModel =
            this.toContentCard(
                showMoreOptions = showMoreOptions,
                isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
                fallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl
            ),
        hasTrailer = trailers.isNotEmpty()
    )
