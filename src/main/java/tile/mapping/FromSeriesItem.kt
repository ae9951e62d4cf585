/*
 * Maps a VOD channel to a numbered tile model, using the scene169 image of its schedule item for
 * the landscape scene.
 */
package tile.mapping

import app.catalog.model.VodChannel
import app.content.mapper.toTile
import app.tiles3.NumberedTileUiModel
import app.tiles3.NumberedTileUiModel.SceneImageUrl

/**
 * The ?. chain gives null when there is no schedule item or no images, which leaves only the
 * fallback. toTile builds the tile content, and hasTrailer is always false.
 */
fun VodChannel.toTileState(
    isPortraitTileRatioEnabled: Boolean,
    portraitTileFallbackBackgroundImageUrl: String,
    landscapeSceneFallbackImageUrl: String,
    showMoreOptions: Boolean
): NumberedTileUiModel = NumberedTileUiModel(
    landscapeSceneImageUrl = SceneImageUrl(
        url = scheduleItem?.images?.scene169,
        fallbackUrls = listOf(landscapeSceneFallbackImageUrl)
    ),
    tileUiModel = toTile(
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        fallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
        showMoreOptions = showMoreOptions
    ),
    hasTrailer = false
)
