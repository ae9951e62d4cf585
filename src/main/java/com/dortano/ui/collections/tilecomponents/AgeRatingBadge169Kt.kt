/*
 * Draws a compact age-rating badge by passing AgeRatingBadge a smaller font, a pill-shaped outline
 * with padding, and a feature-flag value that chooses asynchronous image loading.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.AgeRatingBadge
import app.features.FeatureFlag
import app.features.FeatureFlags

@Composable
fun AgeRatingBadge169(
    style: TextStyle,
    modifier: Modifier = Modifier,
    backgroundModifier: Modifier = Modifier,
    certificate: String? = null,
    label: String? = null,
    color: Color = Theme.colorScheme.content.onSurface,
) {
    // The font is 2 sp smaller than the given style, so 12 sp becomes 10 sp. The label goes in as
    // imageUrl. The outline and padding are applied through contentModifier, and
    // backgroundModifier becomes the outer modifier.
    AgeRatingBadge(
        style = style.copy(fontSize = (style.fontSize.value - 2).sp),
        contentModifier = modifier
            .border(1.dp, color, RoundedCornerShape(50))
            .padding(horizontal = 4.dp, vertical = 1.dp),
        modifier = backgroundModifier,
        certificate = certificate,
        imageUrl = label,
        color = color,
        useAsyncImage = FeatureFlags.isEnabled(FeatureFlag.Coil).value,
    )
}
