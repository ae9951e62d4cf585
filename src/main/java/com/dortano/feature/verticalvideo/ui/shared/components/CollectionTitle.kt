/*
 * Shows a collection title as a single line of start-aligned text in the theme's primary content
 * color and small title style.
 */
package com.dortano.feature.verticalvideo.ui.shared.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.dortano.ui.design.Theme

@Composable
internal fun CollectionTitle(collectionTitle: String, modifier: Modifier = Modifier) {
    // With maxLines set to 1 and Ellipsis overflow, a title wider than the space given is cut and
    // ends with an ellipsis.
    Text(
        text = collectionTitle,
        modifier = modifier,
        color = Theme.colorScheme.content.primary,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = Theme.typography.titleSmall,
    )
}
