package responsive

import androidx.compose.runtime.Composable
import app.navigation.route.DorriLor
import com.dortano.ui.core.compose.isLandscape

/**
 * The width type for the current orientation: this (the portrait choice) in portrait, [landscape]
 * in landscape. Null when the chosen orientation has none.
 */
@Composable
fun DorriLor.WidthType?.pickWidthType(landscape: DorriLor.WidthType?): DorriLor.WidthType? =
    if (isLandscape) landscape else this
