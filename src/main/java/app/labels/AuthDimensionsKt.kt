/*
 * Wraps a per-device value for each card and title measurement in a @Composable getter built on
 * dimen. The two padding getters turn Dp into a raw Float through .value, while the width fraction
 * and font sizes keep their own types.
 */
package app.labels

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dimens.dimen

/**
 * Only phone and tabletPortrait are passed, so dimen alone decides the tablet-landscape result.
 */
@Composable
fun getCardPaddingBottom(): Float = dimen(
    phone = 90.dp,
    tabletPortrait = 0.dp,
).value

@Composable
fun getCardHorizontalPaddings(): Float = dimen(
    phone = 24.dp,
    tabletPortrait = 36.dp,
).value

/**
 * Returns a fraction, not a size: 0.426 on phone and tablet portrait, 0.319 on tablet landscape.
 */
@Composable
fun getCardPercentageWidth(): Double = dimen(
    phone = 0.426,
    tabletPortrait = 0.426,
    tabletLandscape = 0.319,
)

@Composable
fun getTitleFontSizeSmall(): TextUnit = dimen(
    phone = 20.sp,
    tabletPortrait = 24.sp,
)

@Composable
fun getTitleFontSizeNormal(): TextUnit = dimen(
    phone = 32.sp,
    tabletPortrait = 42.sp,
)
