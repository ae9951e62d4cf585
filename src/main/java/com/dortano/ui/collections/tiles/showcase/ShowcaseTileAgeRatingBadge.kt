/*
 * Draws the age rating badge on a showcase tile, centred in a Box that takes the caller's
 * modifier. The badge has a pill-shaped outline and a fixed 16dp height. Its certificate text and
 * pictogram URL both come from the item's ageRating.
 */
package com.dortano.ui.collections.tiles.showcase

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.AgeRatingBadge
import app.features.FeatureFlag
import app.features.FeatureFlags
import responsive.responsiveValue as responsiveTextStyle
import app.tiles3.ShowcaseTileUiModel

@Composable
public fun ShowcaseTileAgeRatingBadge(item: ShowcaseTileUiModel, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // RoundedCornerShape(50) sets every corner to 50 percent, so the 1dp border forms a pill.
        // Certificate and imageUrl both become null when ageRating is null. useAsyncImage reads
        // the current value of the Coil feature-flag state on each composition.
        AgeRatingBadge(
            contentModifier = Modifier
                .border(
                    width = 1.dp,
                    color = Theme.colorScheme.text.secondary,
                    shape = RoundedCornerShape(50),
                )
                .padding(horizontal = 6.dp, vertical = 1.dp),
            modifier = Modifier.height(16.dp),
            certificate = item.ageRating?.display,
            style = responsiveTextStyle(
                Theme.typography.labelSmall,
                Theme.typography.labelMedium,
            ),
            imageUrl = item.ageRating?.pictogram,
            useAsyncImage = FeatureFlags.isEnabled(FeatureFlag.Coil).value,
        )
    }
}
