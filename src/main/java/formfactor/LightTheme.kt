package formfactor

import androidx.compose.runtime.Composable
import responsive.responsiveValue

/*
 * The value of a theme token for the current form factor (in no file; written from its callers,
 * the cast drawer menu's colours and dimensions): this value on a compact window, [medium] on a
 * medium one and [expanded] (by default [medium]) on a wider one, as responsiveValue picks them.
 */
@Composable
fun <T> T.lightTheme(medium: T, expanded: T = medium): T = responsiveValue(this, medium, expanded)
