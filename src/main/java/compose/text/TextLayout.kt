/*
 * Helpers that derive a text layout's width limit and line limit from its constraints, soft wrap
 * setting and overflow mode.
 */
package compose.text

import androidx.compose.foundation.text.r5_2
import ui.text.style.TextOverflow
import ui.unit.Constraints

internal fun constrainWidth(
    constraints: Long,
    softWrap: Boolean,
    overflow: Int,
    maxIntrinsicWidth: Float,
): Long {
    val widthMax = computeMaxWidth(constraints, softWrap, overflow, maxIntrinsicWidth)
    // The result allows any width from 0 up to the computed width and any height from 0 up to the
    // incoming maximum height.
    return Constraints.Companion.fitPrioritizingWidth(0, widthMax, 0, Constraints.maxHeight(constraints))
}

internal fun computeMaxLines(
    softWrap: Boolean,
    overflow: Int,
    maxLinesIn: Int,
): Int {
    // Without soft wrap an ellipsized text is limited to a single line.
    val result = if (!softWrap && isEllipsis(overflow)) {
        1
    } else {
        maxLinesIn
    }
    // A maxLinesIn of 0 or below becomes 1, so at least one line is always allowed.
    return result.coerceAtLeast(1)
}

internal fun computeMaxWidth(
    constraints: Long,
    softWrap: Boolean,
    overflow: Int,
    maxIntrinsicWidth: Float,
): Int {
    // The incoming maximum width applies only when the width is bounded and the text can wrap or
    // ellipsize; otherwise the width is limited only by Int.MAX_VALUE.
    val maxWidth =
        if ((softWrap || isEllipsis(overflow)) && Constraints.hasBoundedWidth(constraints)) {
            Constraints.maxWidth(constraints)
        } else {
            Int.MAX_VALUE
        }

    // When the minimum width equals that limit, for example 100 and 100, the width is fixed and
    // the intrinsic width is not used.
    return if (Constraints.minWidth(constraints) == maxWidth) {
        maxWidth
    } else {
        // The value r5_2.a gives for the intrinsic width is kept between the minimum width and the
        // limit.
        r5_2.a(maxIntrinsicWidth).coerceIn(Constraints.minWidth(constraints), maxWidth)
    }
}

/**
 * True for end, start and middle ellipsis; every other overflow mode, such as clip, gives false.
 */
internal fun isEllipsis(overflow: Int): Boolean =
    TextOverflow.areEqual(overflow, TextOverflow.Companion.ellipsis()) ||
        TextOverflow.areEqual(overflow, TextOverflow.Companion.startEllipsis()) ||
        TextOverflow.areEqual(overflow, TextOverflow.Companion.middleEllipsis())
