/*
 * Copies an age rating's display and pictogram into the UI model unchanged.
 */
package app.content.mapper

import app.catalog.model.AgeRating
import ui.common.AgeRatingUiModel

fun AgeRating.toImageDetails(): AgeRatingUiModel {
    val model = AgeRatingUiModel(
        display = display,
        pictogram = pictogram,
    )
    return model
}
