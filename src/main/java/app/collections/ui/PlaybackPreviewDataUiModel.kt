/*
 * Groups the optional variant id, type and age rating for playback previews.
 */
package app.collections.ui

import ui.common.AgeRatingUiModel

data class PlaybackPreviewDataUiModel(
    val providerVariantId: String?,
    val type: String?,
    val ageRating: AgeRatingUiModel?,
)
