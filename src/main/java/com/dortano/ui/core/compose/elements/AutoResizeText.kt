/*
 * Draws one Text whose font size and allowed line count change based on layout feedback. Each
 * layout that overflows lowers the size by one step or allows one more line. That state change
 * recomposes and lays the text out again, repeating until the text fits or the last allowed line
 * is reached at the minimum size.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.dortano.ui.design.Theme

/**
 * Shrinks the font size by [FontSizeRange.step] while the text overflows. When the minimum size is
 * reached, another line is allowed (up to [maxLines]) and the font size starts again from the maximum.
 */
@Composable
fun AutoResizeText(
    text: String,
    fontSizeRange: FontSizeRange,
    style: TextStyle,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    color: Color = Theme.colorScheme.text.primary,
    onMinimumReached: () -> Unit = ::noOp,
) {
    // These values are remembered without keys, so a new text or range keeps the current size and
    // line count.
    var fontSizeValue by remember { mutableFloatStateOf(fontSizeRange.max.value) }
    var lineCount by remember { mutableIntStateOf(1) }
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSizeValue.sp,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        style = style,
        maxLines = lineCount,
        onTextLayout = { textLayoutResult ->
            if (textLayoutResult.hasVisualOverflow) {
                val nextFontSize = fontSizeValue - fontSizeRange.step.value
                // With max 20, min 12 and step 2, an overflowing text tries 20, 18, 16 and 14. At
                // 14 the next size, 12, is not above min, so this branch runs. Size 12 is only set
                // when no more lines are allowed.
                if (nextFontSize <= fontSizeRange.min.value) {
                    if (lineCount >= maxLines) {
                        fontSizeValue = fontSizeRange.min.value
                        onMinimumReached()
                    } else {
                        // Adding a line restarts from the largest size, so each line count is
                        // tried from max downward.
                        lineCount++
                        fontSizeValue = fontSizeRange.max.value
                    }
                } else {
                    fontSizeValue = nextFontSize
                }
            } else {
                // Runs on every layout that fits, not only when shrinking stops.
                onMinimumReached()
            }
        }
    )
}

private fun noOp() {}
