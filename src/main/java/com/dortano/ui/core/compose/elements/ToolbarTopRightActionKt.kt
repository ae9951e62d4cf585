/*
 * Pins a text action to the top-right of a full-width box padded by 16 dp. The title serves as
 * both the text and the accessibility label.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A screen's top-right action link over its content: nothing when there is no title.
 */
@Composable
fun toolbarTopRightAction(actionTitle: String?, actionCallback: () -> Unit) {
    // A null title returns before the Box is laid out, so nothing is drawn; an empty title still
    // draws a button.
    actionTitle ?: return
    Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.TopEnd) {
        TopRightActionElement(ToolbarItem.ClickableText(text = actionTitle, action = actionCallback, accessibility = actionTitle))
    }
}
