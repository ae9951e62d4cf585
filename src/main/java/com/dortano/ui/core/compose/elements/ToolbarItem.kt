/*
 * Models each kind of toolbar entry as a sealed hierarchy, so a renderer can handle every case in
 * an exhaustive when. Each variant carries display data, an action, and optional accessibility
 * text and a test tag.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.ui.graphics.Color

sealed class ToolbarItem {

    /**
     * The image can come from iconId or iconUrl; iconUrl and accessibility default to empty
     * strings, not null.
     */
    data class Icon(
        val iconId: Int? = null,
        val iconUrl: String? = "",
        val action: () -> Unit,
        val accessibility: String? = "",
        val testTag: String? = null,
    ) : ToolbarItem()

    data class Button(
        val text: String = "",
        val iconId: Int? = null,
        val iconUrl: String? = null,
        val textColor: Color? = null,
        val color: Color? = null,
        val action: () -> Unit,
        val accessibility: String? = "",
        val transparent: Boolean = false,
        val testTag: String? = null,
    ) : ToolbarItem()

    data class ClickableText(
        val text: String = "",
        val textColor: Color? = null,
        val action: () -> Unit,
        val accessibility: String? = "",
        val roundedTabletButton: Boolean = false,
        val testTag: String = "",
    ) : ToolbarItem()

    /**
     * This is the only variant whose action is optional; null leaves the text with no click
     * handler.
     */
    data class Text(
        val text: String = "",
        val action: (() -> Unit)? = null,
        val testTag: String? = null,
    ) : ToolbarItem()
}
