package app.content.mapper

import app.catalog.model.Facts2
import app.tiles3.AdditionalMetadataUiModel

/** Maps the first [Facts2] item to a UI model, returning null if the list is empty. */
fun List<Facts2>.toFirstItemModel(): AdditionalMetadataUiModel? =
    firstOrNull()?.toItemModel()

/**
 * Converts a single [Facts2] item to an [AdditionalMetadataUiModel].
 * @return Model with optional image URL and text label, or null if there is no text.
 */
fun Facts2.toItemModel() = text?.let {
    // An item without text yields null even if it has an image.
    AdditionalMetadataUiModel(
        text = it,
        imageUrl = image?.url,
    )
}
