/*
 * Shows a rating as one row: an image loaded from criticScore, then text built from audienceScore.
 * The image's accessibility description depends on isCriticScore and isAdult, and hasBeenRated
 * decides which image loader draws it. Both loaders get the same width, semantics and test tag, so
 * only the loading path differs.
 */
package com.dortano.ui.design.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.coil.AsyncImage as NetworkImage

@Composable
fun RatingIconTextElement(
    isAdult: Boolean?,
    criticScore: String,
    iconWidth: Dp,
    audienceScore: Int?,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    isCriticScore: Boolean = true,
    hasBeenRated: Boolean,
) {
    // A null isAdult counts as not adult, because only true picks the adult label. In every branch
    // the rating placeholder is given an empty value, so the score itself is never part of the
    // description.
    val criticRatingContentDescription: String = if (isCriticScore) {
        if (isAdult == true) {
            formattedLabelComposable(
                id = LabelStringIds.adultCriticRatingDescription,
                "RATING" to "",
            )
        } else {
            formattedLabelComposable(
                id = LabelStringIds.criticRatingDescription,
                "RATING" to "",
            )
        }
    } else {
        // Audience descriptions ignore isAdult, so an adult title shown with isCriticScore false
        // gets the plain audience label.
        formattedLabelComposable(
            id = LabelStringIds.audienceRatingDescription,
            "AUDIENCE_RATING" to "",
        )
    }
    // A null audienceScore is shown as empty text.
    val ratingText: String =
        if (audienceScore == null) "" else formattedLabelComposable(id = LabelStringIds.ratingValue, "RATING" to "$audienceScore")

    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .testTag("rating-icon"),
    ) {
        // True loads criticScore through the Coil-backed NetworkImage and false through the app's
        // own AsyncImage. The description is passed both as an argument and through semantics.
        if (hasBeenRated) {
            NetworkImage(
                criticScore,
                criticRatingContentDescription,
                Modifier
                    .width(iconWidth)
                    .semantics(mergeDescendants = false) {
                        contentDescription = criticRatingContentDescription
                    }
                    .testTag("showcase-carousel-tile-metadata-rating-icon"),
            )
        } else {
            AsyncImage(
                modifier = Modifier
                    .width(iconWidth)
                    .semantics(mergeDescendants = false) {
                        contentDescription = criticRatingContentDescription
                    }
                    .testTag("showcase-carousel-tile-metadata-rating-icon"),
                model = criticScore,
                contentDescription = criticRatingContentDescription,
            )
        }
        // The text centers itself vertically and so overrides the row's Top alignment. A null
        // audienceScore still draws an empty text after the 2dp start padding.
        Text(
            modifier = Modifier
                .padding(start = 2.dp)
                .align(Alignment.CenterVertically),
            text = ratingText,
            style = textStyle,
        )
    }
}
