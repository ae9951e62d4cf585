/*
 * Supplies the dimensions and text styles for a medium tile. Fixed sizes are returned directly,
 * and plain styles are read from Theme.typography. Paddings, the playlist icon, the premium badge
 * and some badge styles instead choose between two given values through adaptiveValue. Every
 * getter is composable, so each value is read during composition and can follow theme or adaptive
 * changes.
 */
package app.format

import adaptive.adaptiveValue
import androidx.compose.runtime.Composable
import com.dortano.ui.design.Theme
import text.TextStyleSet
import unit.Dp
import unit.dp

class MediumTileDimensionProvider : TileDimensionProvider {
    /**
     * The logo box is fixed at 16 dp tall by 28 dp wide (see channelLogoWidth), with no adaptive
     * variant.
     */
    override val channelLogoHeight: Dp
        @Composable get() = 16.dp

    override val verticalPadding: Dp
        @Composable get() = adaptiveValue(8.dp, 12.dp)

    override val channelLogoWidth: Dp
        @Composable get() = 28.dp

    override val playlistIconSize: Dp
        @Composable get() = adaptiveValue(16.dp, 20.dp)

    override val tuneInBadgeHeight: Dp
        @Composable get() = 12.dp

    override val tuneInBadgeTextStyle: TextStyleSet
        @Composable get() = adaptiveValue(Theme.typography.labelSmall, Theme.typography.label)

    override val cyviZaTextStyle: TextStyleSet
        @Composable get() = Theme.typography.badge

    override val sleBadgeTextStyle: TextStyleSet
        @Composable get() = adaptiveValue(Theme.typography.badgeSmall, Theme.typography.badge)

    override val tileTitleTextStyle: TextStyleSet
        @Composable get() = Theme.typography.title

    override val tileSubtitleTextStyle: TextStyleSet
        @Composable get() = Theme.typography.body

    override val horizontalPadding: Dp
        @Composable get() = adaptiveValue(12.dp, 16.dp)

    override val premiumBadgeSize: Dp
        @Composable get() = adaptiveValue(24.dp, 32.dp)

    /**
     * Time info and category share the body style with the subtitle, so changing
     * Theme.typography.body moves all three together.
     */
    override val sleTimeInfoTextStyle: TextStyleSet
        @Composable get() = Theme.typography.body

    override val sleCategoryTextStyle: TextStyleSet
        @Composable get() = Theme.typography.body
}
