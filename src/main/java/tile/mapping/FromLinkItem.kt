/*
 * Maps an episode to a numbered tile model. The landscape scene comes from its landscape image,
 * the tile content from toTileUiModel, and the trailer flag from its trailers list.
 */
package tile.mapping

import app.catalog.model.Episode
import app.catalog.model.Image.ImageAreaOption
import app.catalog.model.Image.ImageType
import app.collections.ui.CollectionMeta.LinkKind
import app.content.mapper.toTileUiModel
import app.tiles3.NumberedTileUiModel
import app.tiles3.NumberedTileUiModel.SceneImageUrl

/**
 * Besides the flags shared with the other mappers, this one also forwards
 * isOverrideTileImageEnabled, areaOption and the nullable linkId to toTileUiModel. For example, an
 * empty trailers list gives hasTrailer false, while a list with two trailers gives true.
 */
fun Episode.toTileState(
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
    tileUiModel = toTileUiModel(
        linkId,
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        showMoreOptions = showMoreOptions,
        fallbackBackgroundImageUrl = portraitTileFallbackBackgroundImageUrl,
        isOverrideTileImageEnabled = isOverrideTileImageEnabled,
        areaOption = areaOption
    ),
    hasTrailer = trailers.isNotEmpty()
)
