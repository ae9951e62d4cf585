package com.dortano.ui.collections.tilecomponents

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.dortano.ui.design.Theme

/**
 * Shows the title given by [titleProvider] on up to two lines; shows nothing when it gives null.
 *
 * @param titleProvider supplies the value to show as a title
 * @param modifier Modifier to apply to the text
 */
@Composable
fun AlternativeTextTitle(
    titleProvider: () -> String?,
    modifier: Modifier = Modifier,
) {
    // Reading the provider here makes only this composable recompose when the title changes.
    val titleValue = titleProvider()
    // A null title emits no Text at all, so the modifier and any space it would take are dropped;
    // an empty string still gives an empty Text.
    if (titleValue != null) {
        Text(
            text = titleValue,
            modifier = modifier,
            color = Theme.colorScheme.text.primary,
            style = Theme.typography.titleMedium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}
