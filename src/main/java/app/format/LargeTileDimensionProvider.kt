/*
 * Supplies paddings, icon and badge sizes, and text styles for large tiles. Each value is a
 * composable getter, so it can only be read during composition. Some values switch between two
 * options through responsive, while the others are fixed dp sizes or come straight from Theme
 * typography.
 */
package app.format

import adaptive.responsive
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

class LargeTileDimensionProvider : TileDimensionProvider {
    /**
     * The padding is one of two values chosen by responsive, unlike the fixed badge and logo sizes
     * below.
     */
    override val horizontalPadding: Dp
        @Composable
        get() = responsive(16.dp, 24.dp)

    override val premiumBadgeSize: Dp
        @Composable
        get() = 32.dp

    override val tileTitleTextStyle: TextStyle
        @Composable
        get() = Theme.typography.titleSmall

    override val tileSubtitleTextStyle: TextStyle
        @Composable
        get() = Theme.typography.body

    override val playlistIconSize: Dp
        @Composable
        get() = responsive(24.dp, 32.dp)

    override val verticalPadding: Dp
        @Composable
        get() = responsive(12.dp, 16.dp)

    override val sleTimeInfoTextStyle: TextStyle
        @Composable
        get() = Theme.typography.body

    override val sleCategoryTextStyle: TextStyle
        @Composable
        get() = Theme.typography.body

    override val tuneInBadgeHeight: Dp
        @Composable
        get() = 16.dp

    override val cyviZaTextStyle: TextStyle
        @Composable
        get() = Theme.typography.labelLarge

    /**
     * Together with the height below, this gives a logo box of 56 by 32 dp, wider than it is tall.
     */
    override val channelLogoWidth: Dp
        @Composable
        get() = 56.dp

    override val channelLogoHeight: Dp
        @Composable
        get() = 32.dp

    override val sleBadgeTextStyle: TextStyle
        @Composable
        get() = responsive(Theme.typography.labelMedium, Theme.typography.labelLarge)

    override val tuneInBadgeTextStyle: TextStyle
        @Composable
        get() = responsive(Theme.typography.labelSmall, Theme.typography.labelSmall)
}
