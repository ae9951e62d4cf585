/*
 * Holds the colors, text styles and sizes that the content rating composables draw with. default()
 * fills them from the design Theme, with fixed line heights and 32 dp sizes.
 */
package com.fenrario.feature.contentratings.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.design.Theme

/**
 * The constructor is private, so code outside this class cannot call it and starts from default().
 */
public data class PlayerContentRatingTheme private constructor(
    public val contentTitleFontStyle: FontStyle,
    public val termsFontStyle: FontStyle,
    public val contentRatingLogoSize: Dp,
    public val badgeSize: Dp,
) {

    public data class FontStyle(
        public val color: Color,
        public val style: TextStyle,
    )

    public companion object {
        /**
         * Composable so it can read the design Theme's colors and typography; each style copies a
         * theme style and overrides only its line height.
         */
        @Composable
        public fun default(): PlayerContentRatingTheme = PlayerContentRatingTheme(
            contentTitleFontStyle = FontStyle(
                color = Theme.colorScheme.text.primary,
                style = Theme.typography.headline
                    .copy(
                        lineHeight = 32.sp,
                    ),
            ),
            termsFontStyle = FontStyle(
                color = Theme.colorScheme.text.primary,
                style = Theme.typography.body
                    .copy(
                        lineHeight = 16.sp,
                    ),
            ),
            contentRatingLogoSize = 32.dp,
            badgeSize = 32.dp,
        )
    }
}
