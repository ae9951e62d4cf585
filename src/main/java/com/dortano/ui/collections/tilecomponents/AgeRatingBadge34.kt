/*
 * Draws an outlined, pill-shaped age-rating badge by handing theme typography, two modifier chains
 * and the Coil flag to the design-system AgeRatingBadge.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.AgeRatingBadge
import app.features.FeatureFlag
import app.features.FeatureFlags

@Composable
internal fun AgeRatingBadge34(
    modifier: Modifier = Modifier,
    rating: String? = null,
    contentDescription: String? = null,
) {
    val typography = Theme.typography.badgeSmall

    // The caller's modifier heads this content chain, so its effects sit outside the 8dp start
    // padding and the border; RoundedCornerShape(50) means 50 percent corners, which gives fully
    // rounded ends.
    val badgeModifier = modifier
        .padding(start = 8.dp)
        .border(
            width = 1.dp,
            color = Theme.colorScheme.content.onSurface,
            shape = RoundedCornerShape(50),
        )
        .padding(horizontal = 6.dp, vertical = 1.dp)

    val badgeLayoutModifier = Modifier
        .padding(start = 8.dp)
        .height(12.dp)

    val useCoil = FeatureFlags.isEnabled(FeatureFlag.Coil).value

    // rating goes in as the image URL and contentDescription as the certificate; useCoil is read
    // on each composition and picks the async image path.
    AgeRatingBadge(
        style = typography,
        contentModifier = badgeModifier,
        modifier = badgeLayoutModifier,
        imageUrl = rating,
        certificate = contentDescription,
        useAsyncImage = useCoil,
    )
}
