package typography

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import responsive.responsiveValue

/**
 * The text style for the window's width class (in no file; written from its callers, the PDP
 * hero's synopsis and fact): [compact], [medium], or [expanded] (by default the medium one), as the
 * built [responsiveValue] picks them.
 */
@Composable
fun adaptiveTextStyle(compact: TextStyle, medium: TextStyle, expanded: TextStyle = medium): TextStyle =
    responsiveValue(compact, medium, expanded)
