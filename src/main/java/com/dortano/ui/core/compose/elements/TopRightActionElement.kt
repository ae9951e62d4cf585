/*
 * Renders a clickable toolbar item as a secondary dark badge button. Its text is both the label
 * and the content description, and its action is the click handler.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.dortano.ui.design.components.button.ButtonSecondaryDarkBadge

// The toolbar's top-right link, drawn as a secondary button.
@Composable
fun TopRightActionElement(
    topRightText: ToolbarItem.ClickableText,
    modifier: Modifier = Modifier,
) {
    // The test tag is appended to the caller's modifier, so the caller's own modifiers still
    // apply.
    ButtonSecondaryDarkBadge(
        text = topRightText.text,
        contentDescription = topRightText.text,
        modifier = modifier.testTag("top-right-action-element"),
        onClick = topRightText.action,
    )
}
