package app.player.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import textstyle.materialTypography
import windowsize.currentWindowSize
import com.dortano.ui.core.StyleableIds
import com.dortano.ui.core.compose.getColorAttribute
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass

internal val defaultProgressColor = Color.White
internal val scrimColor = Color(0x99000000)

@Composable
fun DefaultPlayerTheme(
    content: @Composable () -> Unit,
) {
    // The outer theme supplies Material defaults; the inner one replaces only the color scheme and
    // typography.
    MaterialTheme {
        // Color scheme built from the themed primary color attribute, all other colors left at their defaults
        MaterialTheme(
            colorScheme = darkColorScheme(Color(getColorAttribute(StyleableIds.primary))),
            typography = materialTypography(),
        ) {
            content()
        }
    }
}

/**
 * Stop offsets must rise from 0 to 1. The compact window size ramps from transparent at the top to
 * 0xA6 black at 72.73% and opaque at the bottom; other sizes stay transparent down to 27% before
 * darkening.
 */
internal val PdpHudGradient: Array<Pair<Float, Color>> @Composable get() = when (currentWindowSize()) {
    WindowWidthSizeClass.Compact -> {
        arrayOf(
            0f to Color(0),
            .7273f to Color(0xA6000000),
            1f to Color(0xFF000000),
        )
    }
    else -> {
        arrayOf(
            .27f to Color(0),
            .425f to Color(0x04000000),
            .59f to Color(0x50000000),
            1f to Color(0xFF000000),
        )
    }
}
