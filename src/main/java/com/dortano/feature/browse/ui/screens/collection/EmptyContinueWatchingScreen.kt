package com.dortano.feature.browse.ui.screens.collection

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import browse.ui.components.EmptyCollectionsScreen
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Heading, body and button text always come from the label set; only title, subtitle and the click
 * action vary per caller.
 */
@Composable
fun EmptyContinueWatchingScreen(title: String,
                                subtitle: String,
                                onBackToBrowseClick: () -> Unit,
                                modifier: Modifier = Modifier
) {
    EmptyCollectionsScreen(
        titleText = formattedLabelComposable(LabelStringIds.emptyContinueWatchingHeading),
        subtitleText = buildAnnotatedString {
            // The body label is appended as plain text with no spans, so the annotated string
            // carries just the label.
            append(formattedLabelComposable(LabelStringIds.emptyContinueWatchingBody))
        },
        ctaText = formattedLabelComposable(LabelStringIds.emptyContinueWatchingButton),
        backgroundImageUrl = title,
        landscapeBackgroundImageUrl = subtitle,
        onBackToBrowseClick = onBackToBrowseClick,
        modifier = modifier
    )
}
