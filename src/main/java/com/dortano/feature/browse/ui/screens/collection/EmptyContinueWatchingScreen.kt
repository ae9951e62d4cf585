/*
 * Shows the empty state for continue-watching by filling the shared empty-collections layout with
 * a heading, body and button text looked up by label ID. The caller supplies only the title, the
 * subtitle, the back-to-browse action and the modifier.
 */
package com.dortano.feature.browse.ui.screens.collection

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import browse.ui.components.emptyCollectionsScreen
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
fun EmptyContinueWatchingScreen(title: String,
                                subtitle: String,
                                onBackToBrowseClick: () -> Unit,
                                modifier: Modifier = Modifier
) {
    emptyCollectionsScreen(
        heading = formattedLabelComposable(LabelStringIds.emptyContinueWatchingHeading),
        body = buildAnnotatedString {
            // The body parameter takes an annotated string, so the body label is appended into one
            // built here.
            append(formattedLabelComposable(LabelStringIds.emptyContinueWatchingBody))
        },
        buttonText = formattedLabelComposable(LabelStringIds.emptyContinueWatchingButton),
        title = title,
        subtitle = subtitle,
        onButtonClick = onBackToBrowseClick,
        modifier = modifier
    )
}
