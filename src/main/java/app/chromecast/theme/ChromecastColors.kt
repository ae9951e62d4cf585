/*
 * Exposes three theme-aware colors as composable property getters, each passing its dark constant
 * first and its light constant second to themedValue, so they can only be read during composition.
 */
package app.chromecast.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dortano.ui.core.compose.BackgroundDark
import com.dortano.ui.core.compose.BackgroundLight
import com.dortano.ui.core.compose.DividerDark
import com.dortano.ui.core.compose.DividerLight
import com.dortano.ui.core.compose.TextDark
import com.dortano.ui.core.compose.TextLight
import uitheme.themedValue

// Each color picks one of two variants depending on the current theme.
val backgroundColor: Color
    /**
     * With no backing field, the color is looked up again on every read.
     */
    @Composable
    get() = themedValue(BackgroundDark, BackgroundLight)

val textColor: Color
    @Composable
    get() = themedValue(TextDark, TextLight)

val dividerColor: Color
    @Composable
    get() = themedValue(DividerDark, DividerLight)
