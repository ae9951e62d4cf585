/*
 * Shows a title as a logo image within responsive maximum bounds. It falls back to a styled text
 * title when there is no logo URL or the logo fails to load. Failure callbacks from either image
 * loader set a remembered flag, and the recomposition that follows takes the text branch. In
 * inspection mode a placeholder box is drawn instead, and a feature flag chooses between the two
 * image loaders. Width and height bounds come from composable getters that pick a dp value from
 * compact, medium and expanded options.
 */
package pdp.metadata

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.coil.AsyncImage as CoilImage
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.ui.size.Pixel as ImageWidth
import app.content.ui.PdpUiModel
import responsive.select

@Composable
internal fun PdpTitle(model: PdpUiModel.Title, modifier: Modifier = Modifier) {
    // Set once the logo fails to load, which switches to the text title; a new URL clears it.
    var logoError by remember(model.imageUrl) { mutableStateOf(false) }
    // A null or empty URL, or a load failure of this URL, shows the text title instead.
    if (model.imageUrl.isNullOrEmpty() || logoError) {
        FallbackPdpTitle(
            text = model.text,
            accessibilityText = model.text,
            modifier = modifier,
        )
    } else {
        // Inspection mode, as in previews, skips image loading and draws a labelled box at the
        // logo's maximum bounds.
        if (LocalInspectionMode.current) {
            Box(
                modifier
                    .sizeIn(maxWidth = pdpTitleLogoWidth.dp, maxHeight = pdpTitleLogoHeight.dp)
                    .fillMaxWidth()
                    .background(Color.Unspecified),
                contentAlignment = Alignment.TopStart,
            ) {
                Text("Title Logo", Modifier.align(Alignment.Center))
            }
        } else if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
            // Both loaders cap the logo at the same maximum width and height. ContentScale.Fit
            // keeps the aspect ratio, and CenterStart pins the image to the leading edge.
            val imageModifier = modifier.sizeIn(maxWidth = pdpTitleLogoWidth.dp, maxHeight = pdpTitleLogoHeight.dp)

            CoilImage(
                model = model.imageUrl,
                contentDescription = model.text,
                modifier = imageModifier,
                alignment = Alignment.CenterStart,
                contentScale = ContentScale.Fit,
                onError = { logoError = true },
            )
        } else {
            val imageModifier = modifier.sizeIn(maxWidth = pdpTitleLogoWidth.dp, maxHeight = pdpTitleLogoHeight.dp)
            // This loader also receives an explicit width, built from the dp number converted to
            // Int. For example, 280.dp on compact becomes ImageWidth(280).
            AsyncImage(
                model = model.imageUrl,
                contentDescription = model.text,
                modifier = imageModifier,
                width = ImageWidth(pdpTitleLogoWidth.toInt()),
                alignment = Alignment.CenterStart,
                contentScale = ContentScale.Fit,
                onFailure = { logoError = true }
            )
        }
    }
}

@Composable
private fun FallbackPdpTitle(text: String, accessibilityText: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        color = Theme.colorScheme.text.primary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 3,
        style = Theme.typography.run { select(titleSmall, titleMedium, titleLarge) },
        modifier = modifier
            .widthIn(max = pdpTitleLogoWidth.dp)
            .semantics { contentDescription = accessibilityText },
    )
}

/**
 * Returns the bare float of the chosen dp so callers can use it both as dp and as an Int width.
 * The expanded value (400) is smaller than the medium one (480).
 */
@get:Composable
private val pdpTitleLogoWidth: Float
    get() = select(
        compactSize = 280.dp,
        mediumSize = 480.dp,
        expandedSize = 400.dp,
    ).value

/**
 * The maximum logo height grows across the three options: 96, 160 and 184 dp.
 */
@get:Composable
private val pdpTitleLogoHeight: Float
    get() = select(
        compactSize = 96.dp,
        mediumSize = 160.dp,
        expandedSize = 184.dp,
    ).value
