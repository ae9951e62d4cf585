/*
 * Holds the zip code screen's spacing and text styles; every value except the fixed
 * maxContentWidth is a composable getter that picks one of two values through responsiveValue.
 */
package com.dortano.feature.rsn.ui.zipcode.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import responsive.responsiveValue

val maxContentWidth = 340.dp

val marginTopTitle
    @Composable get() = responsiveValue(51.dp, 53.dp)

val marginTitleToSubtitle
    @Composable get() = responsiveValue(8.dp, 16.dp)

val titleStyle
    @Composable get() = responsiveValue(
        Theme.typography.h2,
        Theme.typography.h5
    )

val subtitleStyle
    @Composable get() = responsiveValue(
        Theme.typography.p2,
        Theme.typography.p5
    )
