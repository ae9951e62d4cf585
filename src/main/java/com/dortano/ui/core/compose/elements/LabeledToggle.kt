/*
 * Lays out a row with the left option's label, a SwitchRow view hosted through AndroidView, and
 * the right option's label. Being checked stands for the right option and being unchecked for the
 * left one. Both ways of moving between the two go through the toggleOptions pair. The row merges
 * its children's semantics into one node, and both labels clear theirs, so accessibility reads
 * what the toggle node describes.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import com.dortano.ui.core.components.SwitchRow
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
private fun BasicToggle(
    modifier: Modifier = Modifier,
    toggleOptions: ToggleOptions,
    selected: ToggleOption = toggleOptions.left,
    onCheckedChange: ((ToggleOption) -> Unit)? = null,
) {
    // Resolved during composition and set as the AndroidView node's only semantics, replacing
    // whatever the hosted view would expose.
    val text = formattedLabelComposable(LabelStringIds.ToggleContentDescription)

    AndroidView(modifier = modifier
        .size(ToggleDimensions.toggleWidth, ToggleDimensions.toggleHeight)
        .clearAndSetSemantics {
            contentDescription = text
        },
        factory = { context ->
            SwitchRow(context).apply {
                // The factory runs when the view is created. The starting checked state comes from
                // selected: the left option gives false, and any other option gives true. The
                // update block below only refreshes the view's content description.
                this.isChecked = selected != toggleOptions.left
                // Maps the boolean back to an option, with true giving the right option and false
                // the left one. When no callback was passed, the change is ignored.
                this.setOnCheckedChangeListener { isChecked ->
                    onCheckedChange?.invoke(if (isChecked) toggleOptions.right else toggleOptions.left)
                }
            }
        },
        update = { view: SwitchRow ->
            view.contentDescription = selected.contentDescription
        })
}

@Composable
fun LabeledToggle(
    modifier: Modifier = Modifier,
    toggleOptions: ToggleOptions,
    selected: ToggleOption = toggleOptions.left,
    onCheckedChange: ((ToggleOption) -> Unit)? = null,
) {
    // semantics(true) merges descendants, so the labels and toggle are announced as a single
    // element.
    Row(verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.semantics(true) {},
        horizontalArrangement = Arrangement.spacedBy(ToggleDimensions.togglePadding)) {
        // Capped at a maximum width and a single line, so a long left label ends in an ellipsis
        // instead of pushing the toggle over.
        Text(text = toggleOptions.left.label,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.label,
            modifier = Modifier
                .widthIn(
                    max = ToggleDimensions.maxLeftLabelWidth
                )
                .clearAndSetSemantics { },
        )
        // The caller's modifier is applied to the toggle, not to the row.
        BasicToggle(
            modifier = modifier,
            toggleOptions = toggleOptions,
            selected = selected,
            onCheckedChange = onCheckedChange,
        )
        // Given a minimum width rather than a maximum, so a short right label still takes up at
        // least that space.
        Text(text = toggleOptions.right.label,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.label,
            modifier = Modifier
                .widthIn(
                    min = ToggleDimensions.toggleRightLabelWidth
                )
                .clearAndSetSemantics { })
    }
}
