/*
 * Supplies a composable lambda that shows the localized more-options label as a tooltip title, in
 * the theme's label style tinted black, padded 5 dp horizontally and tagged for UI tests.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds

/**
 * Holds the action dots tooltip title content as a single shared lambda instance.
 */
object ActionDotsSingletons {
    /**
     * As a property of an object, every caller receives the same lambda reference.
     */
    val getActionDotsTooltipLambda = @Composable {
        val tooltipTitle = stringResource(LabelStringIds.moreOptions)
        Text(
            text = tooltipTitle,
            modifier = Modifier
                .padding(horizontal = 5.dp)
                .testTag(tag = "tooltip_title"),
            style = Theme.typography.label.copy(color = Color.Black)
        )
    }
}
