/*
 * Shows a localized help label in which one phrase is a tappable link, styled as secondary body
 * text.
 */
package com.dortano.feature.auth.ui.recoverycodeinput.compose

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import auth.ui.components.HyperlinkText
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.formattedLabelComposable

@Composable
fun HelpText(
    @StringRes labelId: Int,
    linkText: String,
    callback: () -> Unit
) {
    val text = formattedLabelComposable(labelId = labelId)
    // A single-entry map pairs the link text with its callback, the form HyperlinkText takes for
    // its links.
    val links = mapOf(linkText to callback)
    HyperlinkText(
        fullText = text,
        hyperLinks = links,
        textStyle = Theme.typography.bodyMedium.merge(
            TextStyle(
                color = Theme.colorScheme.text.secondary
            )
        ),
    )
}
