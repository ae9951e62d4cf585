package browse.ui.components

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.isLandscape
import com.dortano.ui.design.Theme
import responsive.responsiveValue

/*
 * Sizes, text styles and background overlays of [EmptyCollectionsScreen]. Values that change with
 * the window are read at composition, so they follow the width class and the orientation the
 * screen is keyed on.
 */

/** Side margin of the content column on a compact (phone) window. */
private val compactContentHorizontalMargin = 24.dp

/** Space kept between the top bar and the content column when the content fills the height. */
internal val contentTopPadding: Dp = 24.dp

/**
 * Width of the heading, subheading and button column: the window width less the side margins on
 * phones, a fixed centred column on wider windows.
 */
@Composable
internal fun contentWidth(): Dp = responsiveValue(
    compact = LocalConfiguration.current.screenWidthDp.dp - compactContentHorizontalMargin * 2,
    medium = 480.dp,
    expanded = 560.dp,
)

/**
 * Fraction of the screen height kept free above the background image (used on tablets only):
 * the image starts lower in portrait, where there is height to spare.
 */
@Composable
internal fun backgroundTopPaddingFraction(): Float = if (isLandscape) 0.05f else 0.1f

/**
 * Fraction of the screen height kept free below the background image: in portrait the content
 * sits under the image, in landscape it is drawn over the image's darkened lower part.
 */
@Composable
internal fun backgroundBottomPaddingFraction(): Float = if (isLandscape) 0f else 0.25f

@Composable
internal fun headingTextStyle(): TextStyle = responsiveValue(
    compact = Theme.typography.headingS,
    medium = Theme.typography.headingM,
)

@Composable
internal fun subheadingTextStyle(): TextStyle = responsiveValue(
    compact = Theme.typography.bodyM,
    medium = Theme.typography.bodyL,
)

/** Space between the subheading and the button. */
@Composable
internal fun subheadingBottomPadding(): Dp = responsiveValue(
    compact = 24.dp,
    medium = 32.dp,
)

/**
 * Portrait: the image stays clear in its upper half and fades into the screen background towards
 * its bottom edge, where the content below it starts.
 */
@Composable
internal fun Modifier.portraitBackgroundOverlay(): Modifier {
    val screenBackground = Theme.colorScheme.background.primary
    return background(
        Brush.verticalGradient(
            0.0f to Color.Transparent,
            0.5f to Color.Transparent,
            1.0f to screenBackground,
        ),
    )
}

/**
 * Landscape: the content is drawn over the image, so the whole image is dimmed and darkens further
 * towards the bottom, where the content is pinned.
 */
@Composable
internal fun Modifier.landscapeBackgroundOverlay(): Modifier {
    val screenBackground = Theme.colorScheme.background.primary
    return background(
        Brush.verticalGradient(
            0.0f to screenBackground.copy(alpha = 0.4f),
            0.6f to screenBackground.copy(alpha = 0.8f),
            1.0f to screenBackground,
        ),
    )
}
