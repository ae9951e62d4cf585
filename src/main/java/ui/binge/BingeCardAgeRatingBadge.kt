/*
 * Draws an age-rating badge with one of two outlines, chosen by the rating's length and the
 * current screen size. The actual text and icon are drawn by the design-system AgeRatingBadge.
 * This composable builds either a stroked circle painted behind the content or a one-dp circular
 * border with padding. It passes that modifier on together with the colors, the responsive text
 * style and a feature-flag value.
 */
package ui.binge

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.AgeRatingBadge
import app.features.FeatureFlag2
import features.FeatureFlags
import responsive.currentScreenSize
import responsive.responsiveTextStyle
import screensize.ScreenSize

@Composable
fun BingeCardAgeRatingBadge(
    modifier: Modifier = Modifier,
    ageRating: String? = null,
    ratingIconUrl: String? = null,
) {
    // The outline tint is read once and used by both branches, as the circle's stroke color or as
    // the border color.
    val tint = Theme.colorScheme.outline.ageRating
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        val color = Theme.colorScheme.content.ageRating
        // Short values on compact screens get a drawn circle instead of a bordered pill.
        val isAccessibilityEnabled = ageRating?.let { rating ->
            (rating.length <= 2) && currentScreenSize() == ScreenSize.Compact
        } ?: false
        // When ageRating is null, this is false and the bordered pill is used. A value such as
        // "16" on a Compact screen gets the circle.
        val iconModifier = if (isAccessibilityEnabled) {
            // drawBehind paints before the badge content, so the 3-pixel stroke sits underneath
            // the text; its radius comes from size.i() on the draw scope.
            Modifier
                .padding(horizontal = 6.dp)
                .drawBehind {
                    drawCircle(
                        color = tint,
                        radius = size.i(),
                        style = Stroke(3f),
                    )
                }
        } else {
            // Only this branch adds vertical padding, and the circular shape on a wider-than-tall
            // box gives the pill outline.
            Modifier
                .border(1.dp, tint, CircleShape)
                .padding(horizontal = 6.dp, vertical = 3.dp)
        }
        // The flag is unwrapped with .value here, so the badge receives a plain Boolean read
        // during this composition.
        AgeRatingBadge(
            textStyle = responsiveTextStyle(Theme.typography.badgeCompact, Theme.typography.badgeRegular),
            modifier = iconModifier,
            ageRatingIconModifier = Modifier.height(16.dp),
            ageRating = ageRating,
            ratingIconUrl = ratingIconUrl,
            color = color,
            isCoilFeatureEnabled = FeatureFlags.DEFAULT.isEnabled(FeatureFlag2.Coil)
                .value,
        )
    }
}
