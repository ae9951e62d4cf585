/*
 * Converts a catalog preview overlay into the playback preview UI model, carrying its age rating
 * over as image details when one is present.
 */
package app.content.mapper

import app.catalog.model.TileOverlay
import app.collections.ui.PlaybackPreviewDataUiModel

fun TileOverlay.Preview.toLink() = PlaybackPreviewDataUiModel(
    providerVariantId = providerVariantId,
    type = type,
    ageRating = ageRating?.toImageDetails(),
)
