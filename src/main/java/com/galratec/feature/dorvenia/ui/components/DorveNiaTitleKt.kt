package com.galratec.feature.dorvenia.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galratec.feature.dorvenia.ui.DorveNiaUiModel
import com.dortano.ui.design.Theme
import titles.getAccessibleTitle
import titles.getTitle
import kotlin.math.ceil

@Composable
fun DorveNiaTitle(
    model: DorveNiaUiModel,
    isFocusedPage: () -> Boolean
) {
    val accessibilityLabel = model.getAccessibleTitle()
    val theme = Theme
    // The box is sized for two lines of title text, while the text itself is limited to one line
    // and pinned to the bottom. A title therefore sits on the lower line, leaving the top line's
    // space empty.
    val boxHeight = getTitleHeight()
    Box(
        modifier = Modifier
            .height(boxHeight.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .testTag("mini-pdp-title")
                .clearAndSetSemantics {
                    // Only the focused page announces its title
                    if (isFocusedPage()) {
                        contentDescription = accessibilityLabel
                    }
                },
            text = model.getTitle(),
            style = theme.typography.title(),
            color = theme.colorScheme.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

// Height of two lines in the title style, rounded up to a whole dp
@Composable
private fun getTitleHeight(): Float {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val titleStyle = Theme.typography.title()
    val multiLineHeightSpace = remember(textMeasurer, titleStyle, density) {
        // Measures two lines of "w" in the title style to get the line height. The result is
        // remembered per measurer, style and density, so a later style or density change
        // re-measures.
        textMeasurer.measure(
            text = "w\r\nw",
            style = titleStyle
        ).size.height.let { Dp(ceil(it / density.density)) }
    }

    return multiLineHeightSpace.value
}
