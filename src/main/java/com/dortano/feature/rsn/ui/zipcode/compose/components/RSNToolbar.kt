/*
 * Builds the top toolbar with a visible back element on the left and a single text item on the
 * right, labelled with the rsnToolbarDone string. A tap on either one calls the matching callback
 * passed in by the caller.
 */
package com.dortano.feature.rsn.ui.zipcode.compose.components

import androidx.compose.runtime.Composable
import com.dortano.ui.core.compose.elements.LeftElement
import com.dortano.ui.core.compose.elements.ToolbarItem
import com.dortano.ui.core.compose.elements.toolbarTopRightAction
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
fun RSNToolbar(
    onBackCallback: () -> Unit,
    onDoneCallback: () -> Unit,
) {
    toolbarTopRightAction(
        leftElement = LeftElement(
            isBackVisible = true,
            action = { onBackCallback() },
        ),
        right = listOf(
            ToolbarItem.TextItem(
                label = formattedLabelComposable(LabelStringIds.rsnToolbarDone),
                action = { onDoneCallback() },
            ),
        ),
    )
}
