package dimensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import responsive.responsiveValue

// Spacing
val tinySpacing = 3.dp
/**
 * Several values below are equal but stay separate so each role can be tuned on its own.
 */
val smallSpacing = 10.dp
val iconSpacing = 8.dp
val baseSpacing = 8.dp
val smallGap = 8.dp
val mediumSpacing = 16.dp
val iconGap = 8.dp
val largeSpacing = 24.dp

// Font sizes
val extraSmallTextSize = 10.sp
val smallTextSize = 10.sp
val bodyTextSize = 12.sp
val titleTextSize = 12.sp
val captionTextSize = 14.sp
val sectionTextSize = 16.sp

// Component heights
val cardHeight = 40.dp

// Borders
val borderWidth = 2.dp

// Plan card (CardViewPlans): inner padding, corners, the strip of the highlight layer left above a
// bordered card, and the gaps between the billing lines and before the CTA
val horizontalPadding = 16.dp
val verticalPadding = 16.dp
val cardCornerRadius = 8.dp
val borderCornerRadius = 8.dp
val borderOffset = 4.dp
val billingInfoSpacing = 3.dp
val ctaSpacing = 16.dp

// Warning banners (WarningComponents): corner radius, vertical padding (also the gap above the
// compact button) and the gap after the icon; the horizontal padding is getWarningHorizontalPadding()
val warningCornerRadius = 8.dp
val warningVerticalPadding = 12.dp
val warningIconSpacing = 8.dp

// The gap around the extra info row under sections that have a CTA (DraroRelView)
val extraInfoSpacing = 16.dp

/**
 * Each responsiveValue call takes the compact value first and the larger value second, so it must
 * be read inside a composition.
 */
@Composable
fun getWarningHorizontalPadding() = responsiveValue(8.dp, 12.dp)

@Composable
fun getPageVerticalPadding() = responsiveValue(16.dp, 24.dp)

@Composable
fun getChangePlansButtonHeight() = responsiveValue(48.dp, 56.dp)

@Composable
fun getCardHorizontalPadding() = responsiveValue(16.dp, 24.dp)

@Composable
fun getCardVerticalPadding() = responsiveValue(16.dp, 24.dp)

@Composable
fun getExtraInfoHorizontalPadding() = responsiveValue(16.dp, 24.dp)

@Composable
fun getTitleTopPadding() = responsiveValue(16.dp, 24.dp)

@Composable
fun getChangePlansTextSize() = responsiveValue(12.sp, 14.sp)

@Composable
fun getExtraInfoTextSize() = responsiveValue(12.sp, 14.sp)

@Composable
fun getChangePlansButtonInnerPadding() = responsiveValue(16.dp, 32.dp)

@Composable
fun getCardsHorizontalPadding() = responsiveValue(16.dp, 32.dp)

@Composable
fun getBorderlessSectionTitleStartPadding() = responsiveValue(8.dp, 16.dp)

/**
 * Compact layouts get no horizontal page padding, so the cards use their own padding to keep off
 * the screen edge.
 */
@Composable
fun getPageHorizontalPadding() = responsiveValue(0.dp, 32.dp)

@Composable
fun getCardTitleStartPadding() = responsiveValue(16.dp, 24.dp)

@Composable
fun getChangePlansButtonTopPadding() = responsiveValue(24.dp, 32.dp)

@Composable
fun getExtraInfoVerticalPaddingWithoutCTA() = responsiveValue(24.dp, 32.dp)
