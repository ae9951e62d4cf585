package tile.mapping

import app.catalog.model.Image.ImageAreaOption
import app.catalog.model.Image.ImageType
import app.catalog.model.Programme
import app.collections.ui.CollectionMeta.LinkKind
import app.content.mapper.mapForLink
import app.tiles3.NumberedTileUiModel
import app.tiles3.NumberedTileUiModel.SceneImageUrl

/**
 * Maps a `Programme` to a `NumberedTileUiModel` for use in `rails`.
 *
 * @param linkId Optional link kind passed on to the tile mapping
 * @param isPortraitTileRatioEnabled Whether portrait tile ratio is enabled
 * @param showMoreOptions Whether to show the more options button on the tile
 * @param portraitTileFallbackBackgroundImageUrl Fallback background image URL for portrait tiles
 * @param landscapeSceneFallbackImageUrl Fallback scene image URL for landscape tiles
 * @param areaOption Preferred image area for the tile.
 */
fun Programme.toTileState(
    linkId: LinkKind?,
    isPortraitTileRatioEnabled: Boolean,
    showMoreOptions: Boolean,
    portraitTileFallbackBackgroundImageUrl: String,
    landscapeSceneFallbackImageUrl: String,
    isOverrideTileImageEnabled: Boolean,
    areaOption: ImageAreaOption
): NumberedTileUiModel = NumberedTileUiModel(
    landscapeSceneImageUrl = SceneImageUrl(
        url = images[ImageType.Landscape]?.url,
        fallbackUrls = listOf(landscapeSceneFallbackImageUrl)
    ),
    tileUiModel = mapForLink(
        linkId,
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        showMoreOptions = showMoreOptions,
        fallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
        isOverrideTileImageEnabled = isOverrideTileImageEnabled,
        areaOption = areaOption
    ),
    hasTrailer = trailers.isNotEmpty()
)
