/*
 * Maps a single live event to a numbered tile model, taking the scene from its landscape image and
 * the tile content from toItem.
 */
package tile.mapping

import app.catalog.model.Image.ImageType
import app.catalog.model.SingleLiveEvent
import app.collections.ui.CollectionMeta.LinkKind
import app.content.mapper.toItem
import app.tiles3.NumberedTileUiModel
import app.tiles3.NumberedTileUiModel.SceneImageUrl

/**
 * linkId may be null and is passed positionally to toItem along with the display flags. hasTrailer
 * is always false. A missing landscape image leaves url null, so only the fallback url remains.
 */
fun SingleLiveEvent.toTileState(
    linkId: LinkKind?,
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    portraitTileFallbackBackgroundImageUrl: String,
    landscapeSceneFallbackImageUrl: String
): NumberedTileUiModel = NumberedTileUiModel(
    landscapeSceneImageUrl = SceneImageUrl(
        url = images[ImageType.Landscape]?.url,
        fallbackUrls = listOf(landscapeSceneFallbackImageUrl)
    ),
    tileUiModel = this.toItem(
        linkId,
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        showMoreOptions = showMoreOptions,
        fallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl
    ),
    hasTrailer = false
)
