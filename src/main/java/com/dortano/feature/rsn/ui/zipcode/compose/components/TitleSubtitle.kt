/*
 * Two composables render a centred label line: a title and a subtitle that differ only in text
 * style. Each wraps a Text in a full-width column that centres it horizontally. Each resolves the
 * label id to text and sizes the Text by the current responsive breakpoint, so the same header
 * fills the width on compact screens and stays a bounded block on wider ones.
 */
package com.dortano.feature.rsn.ui.zipcode.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import breakpoints.ResponsiveBreakpoints
import com.dortano.ui.core.compose.PeacockColors
import com.dortano.ui.labels.formattedLabelComposable
import responsive.currentBreakpoint
import rsn.zipcode.ui.ZipCodeDimensions

/**
 * Renders labelId as a centred heading in the title text style.
 */
@Composable
internal fun Title(labelId: Int) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The text is centred twice: the column centres the Text box, and TextAlign.Center centres
        // each line inside that box when it is wider than the text.
        Text(
            text = formattedLabelComposable(labelId),
            // Compact screens use the full width, larger ones a fixed content width
            modifier = if (currentBreakpoint() == ResponsiveBreakpoints.Compact) {
                Modifier.fillMaxWidth()
            } else {
                Modifier.width(ZipCodeDimensions.maxContentWidth)
            },
            style = ZipCodeDimensions.titleStyle(),
            color = PeacockColors.tone8,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Same layout as Title; only the text style differs, so a layout change has to be made in both.
 */
@Composable
internal fun Subtitle(labelId: Int) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = formattedLabelComposable(labelId),
            // Compact screens use the full width, larger ones a fixed content width
            modifier = if (currentBreakpoint() == ResponsiveBreakpoints.Compact) {
                Modifier.fillMaxWidth()
            } else {
                Modifier.width(ZipCodeDimensions.maxContentWidth)
            },
            style = ZipCodeDimensions.subtitleStyle(),
            color = PeacockColors.tone8,
            textAlign = TextAlign.Center,
        )
    }
}
