/*
 * Renders a vertical list in which each element becomes a row: an icon loaded from `iconImage`,
 * then a label resolved from the `iconText` key. `responsiveValue` picks between two values for
 * the row gap, the icon size and the text style. A feature flag decides which image loader draws
 * each icon.
 */
package com.dortano.feature.template.ui.dorrilor.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage as CoilImage
import com.dortano.ui.core.compose.tone8
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.labelByKeyComposable
import app.features.FeatureFlag
import app.features.FeatureFlags
import responsive.responsiveValue
import app.navigation.route.DorriLor

@Composable
internal fun ListWidget(
    listWidgetElements: List<DorriLor.ListWidgetElement>,
    modifier: Modifier = Modifier,
) {
    // The gap between rows is one of 16 or 32 dp, as chosen by `responsiveValue`, and applies the
    // same way between every pair of rows; an empty list gives an empty column.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(responsiveValue(16.dp, 32.dp)),
    ) {
        listWidgetElements.forEach {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The flag is read inside the loop, so each row checks it. Both branches give the
                // icon the same square size, so flipping the flag does not change the layout.
                if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                    CoilImage(
                        it.iconImage,
                        contentDescription = null,
                        modifier = Modifier
                            .height(responsiveValue(32.dp, 36.dp))
                            .width(responsiveValue(32.dp, 36.dp)),
                    )
                } else {
                    AsyncImage(
                        it.iconImage,
                        contentDescription = null,
                        modifier = Modifier
                            .height(responsiveValue(32.dp, 36.dp))
                            .width(responsiveValue(32.dp, 36.dp)),
                    )
                }
                // `iconText` is used as a label key, not as display text. The 25 dp start padding
                // separates the label from the icon.
                Text(
                    labelByKeyComposable(it.iconText),
                    modifier = Modifier.padding(start = 25.dp),
                    color = tone8,
                    style = responsiveValue(Theme.typography.body, Theme.typography.bodyLarge),
                )
            }
        }
    }
}
