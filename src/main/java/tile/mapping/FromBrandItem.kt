/*
 * Maps a linear channel to a numbered tile model, taking the landscape scene from its schedule
 * item's sixteenByNine image.
 */
package tile.mapping

import app.catalog.model.LinearChannel
import app.content.mapper.mapTile
import app.tiles3.NumberedTileUiModel
import app.tiles3.NumberedTileUiModel.SceneImageUrl

/**
 * A missing schedule item or image gives a null url, which leaves only the fallback.
 * showMoreOptions is forwarded to mapTile, and hasTrailer is always false here.
 */
fun LinearChannel.toTileState(
    isPortraitTileRatioEnabled: Boolean,
    portraitTileFallbackBackgroundImageUrl: String,
    landscapeSceneFallbackImageUrl: String,
    showMoreOptions: Boolean
): NumberedTileUiModel = NumberedTileUiModel(
    landscapeSceneImageUrl = SceneImageUrl(
        url = scheduleItem?.images?.sixteenByNine,
        fallbackUrls = listOf(landscapeSceneFallbackImageUrl)
    ),
    tileUiModel = mapTile(
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        fallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
        showMoreOptions = showMoreOptions,
    ),
    hasTrailer = false
)
