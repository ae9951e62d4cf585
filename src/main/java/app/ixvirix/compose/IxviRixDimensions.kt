/*
 * Holds the sizes used to lay out a screen of plan cards, buttons and text. Most members are fixed
 * Dp constants. Members marked @get:Composable are worked out again by responsiveValue on each
 * read, so they can only be read inside a composition. The lower block gives new names to earlier
 * values, so changing a base value such as cardPadding also changes every name built on it.
 */
package app.ixvirix.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.design.Theme
import responsive.responsiveValue
import responsive.sizeClassValue

object IxviRixDimensions {

    val screenPadding: Dp = 16.dp

    val smallTextSpacing: Dp = 14.dp

    val contentMaxWidth: Dp = 343.dp

    val sectionSpacing: Dp = 24.dp

    /**
     * The nested sizeClassValue lets this value be 6.dp or 24.dp, while the outer choice can also
     * keep it at 6.dp.
     */
    @get:Composable
    val SectionCtaTopPadding: Dp
        get() = responsiveValue(6.dp, sizeClassValue(6.dp, 24.dp))

    val borderWidth: Dp = 2.dp

    val tinySpacing: Dp = 4.dp

    val itemSpacing: Dp = 24.dp

    val largeSpacing: Dp = 32.dp

    val cardPadding: Dp = 24.dp

    val iconSpacing: Dp = 4.dp

    val smallSpacing: Dp = 8.dp

    val titleTopPadding: Dp = 16.dp

    val labelSpacing: Dp = 12.dp

    val dividerThickness: Dp = 4.dp

    val imageHeight: Dp = 256.dp

    val cardMaxWidth: Dp = 343.dp

    val ctaHeight: Dp = 32.dp

    val minTouchTarget: Dp = 44.dp

    val largeGap: Dp = 24.dp

    val logoSize: Dp = 120.dp

    val cornerRadius: Dp = 9.dp

    val buttonHeight: Dp = 32.dp

    val gapMedium: Dp = 24.dp

    val overlayHeight: Dp = 100.dp

    val iconSize: Dp = 32.dp

    val microSpacing: Dp = 8.dp

    /**
     * Three candidates (16.dp, 18.dp, 8.dp) are passed here, unlike the two-value calls around it.
     */
    @get:Composable
    val TermsTopPadding: Dp
        get() = responsiveValue(16.dp, 18.dp, 8.dp)

    @get:Composable
    val TitleTextSize: TextUnit
        get() = responsiveValue(28.sp, 40.sp)

    /**
     * No type is declared here; it comes from Theme.typography.titleM, and reading it needs a
     * composition.
     */
    @get:Composable
    val CardTitleStyle
        get() = Theme.typography.titleM

    /**
     * These copies are made once, when the object is set up in declaration order, so each must
     * stay below the property it reads.
     */
    val spacing: Dp = screenPadding

    /** Width of one plan card; two cards and [spacing] sit side by side in landscape. */
    val cardWidth: Dp = cardMaxWidth

    /** Full-width bottom button, as wide as one card. */
    val bottomButtonWidth: Dp = cardWidth

    val ctaEndPadding: Dp = cardPadding

    val cardCornerRadius: Dp = cornerRadius

    /**
     * This reuses tinySpacing (4.dp), so changing that spacing also changes how rounded the badge
     * corners are.
     */
    val badgeCornerRadius: Dp = tinySpacing

    val selectedBorderWidth: Dp = borderWidth

    /**
     * This is half of selectedBorderWidth (2.dp).
     */
    val unselectedBorderWidth: Dp = 1.dp

    val cardHorizontalPadding: Dp = cardPadding

    val cardTopPadding: Dp = cardPadding

    val cardBottomPadding: Dp = cardPadding

    val headlineSpacing: Dp = smallSpacing

    val landscapeHorizontalPadding: Dp = largeSpacing

    /** Least side padding when the cards are centred in a wide window. */
    val minHorizontalPadding: Dp = screenPadding

    val toggleSpacing: Dp = smallSpacing
}
