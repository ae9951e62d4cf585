/*
 * Maps an Epg item to a numbered tile model that has no landscape scene image of its own and no
 * trailer.
 */
package tile.mapping

import app.catalog.model.Epg
import app.content.mapper.toTileByRatio
import app.tiles3.NumberedTileUiModel
import app.tiles3.NumberedTileUiModel.SceneImageUrl

/**
 * The scene url is always null, so the landscape scene rests only on the supplied fallback. The
 * tile content comes from toTileByRatio with the portrait fallback background.
 */
fun Epg.toTileState(
    isPortraitTileRatioEnabled: Boolean,
    portraitTileFallbackBackgroundImageUrl: String,
    landscapeSceneFallbackImageUrl: String,
): NumberedTileUiModel = NumberedTileUiModel(
    landscapeSceneImageUrl = SceneImageUrl(
        url = null,
        fallbackUrls = listOf(landscapeSceneFallbackImageUrl)
    ),
    tileUiModel = this.toTileByRatio(
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        fallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
    ),
    hasTrailer = false
)
