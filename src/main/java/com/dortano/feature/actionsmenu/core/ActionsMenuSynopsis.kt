/*
 * Shows a content synopsis under the actions menu, cut to three lines with an ellipsis. It also
 * gives screen readers a description built by putting the synopsis into a localized label
 * template.
 */
package com.dortano.feature.actionsmenu.core

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.fenrario.ui.bottomactionsmenu.ActionsMenuDimens
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
fun ActionsMenuSynopsis(
    synopsis: String,
    modifier: Modifier = Modifier,
) {
    // The synopsis is filled into the label's "DESCRIPTION" placeholder, so this key must match
    // the one in the template.
    val descriptionText = formattedLabelComposable(
        labelId = LabelStringIds.synopsisAccessibility,
        "DESCRIPTION" to synopsis,
    )

    Text(
        text = synopsis,
        modifier = modifier
            .padding(top = ActionsMenuDimens.padding)
            .semantics {
                // The description holds the whole synopsis string, so screen readers get the full
                // text even when the visible text is cut off at three lines.
                contentDescription = descriptionText
            },
        color = Theme.colorScheme.text.secondary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 3,
        style = Theme.typography.body,
    )
}
