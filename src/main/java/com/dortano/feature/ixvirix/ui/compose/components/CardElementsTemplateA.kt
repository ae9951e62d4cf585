package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.clickableOnce
import com.dortano.ui.core.compose.featureflags.collectFeatureFlagAsState
import com.dortano.ui.core.compose.textElementWithVisibility
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.RemoteImage
import app.ixvirix.compose.IxviRixDimensions
import app.features.FeatureFlag
import app.features.FeatureFlags
import drawableres.DrawableResourceIds
import imageloading.AsyncImage
import app.billing4.ProductsCards
import app.ixvirix.mapping.IxviRixUiModel

/**
 * Renders an optional text eyebrow.
 *
 * @param text Eyebrow text.
 * @param isSelected If this offer is selected.
 */
@Composable
internal fun CardEyebrow(
    text: String?,
    isSelected: Boolean = false
) {
    textElementWithVisibility(text) {
        Text(
            text = text?.uppercase() ?: "",
            color = when {
                // A selected offer uses the highlight colour so the eyebrow matches the selected
                // card's other labels.
                isSelected -> Theme.colorScheme.text.highlight
                else -> Theme.colorScheme.text.secondary
            },
            style = Theme.typography.label(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Renders an optional offer title.
 *
 * @param text Title text.
 * @param modifier [androidx.compose.ui.Modifier] to modify the component.
 * @param imageUrl Image url.
 * @param minVisibleLines minimum lines of text to display.
 * @param maxVisibleLines maximum lines of text to display.
 */
@Composable
internal fun CardTitle(
    text: String?,
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    minVisibleLines: Int = 1,
    maxVisibleLines: Int = 2,
) {
    // The image and the title share one row and are centred vertically, so a two-line title stays
    // level with the 40dp image.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(IxviRixDimensions.itemSpacing, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty URL is treated like a missing one, so no 40dp slot is reserved and the title
        // starts at the row's leading edge.
        if (!imageUrl.isNullOrEmpty()) {
            // The Coil flag chooses the image loader. Both branches give the same 40dp size, Fit
            // scaling and preview marker, so a change to one branch has to be repeated in the
            // other.
            if (collectFeatureFlagAsState(FeatureFlags, FeatureFlag.Coil).value) {
                var imageModifier = Modifier.size(40.dp)
                // Images are not loaded in previews, so mark their place instead.
                if (LocalInspectionMode.current) {
                    imageModifier = imageModifier.background(Color.Blue)
                }
                AsyncImage(
                    model = imageUrl,
                    contentDescription = "",
                    modifier = imageModifier,
                    contentScale = ContentScale.Fit,
                )
            } else {
                var imageModifier = Modifier.size(40.dp)
                // Images are not loaded in previews, so mark their place instead.
                if (LocalInspectionMode.current) {
                    imageModifier = imageModifier.background(Color.Blue)
                }
                RemoteImage(
                    imageUrl,
                    "",
                    imageModifier,
                    contentScale = ContentScale.Fit,
                )
            }
        }
        textElementWithVisibility(text) {
            Text(
                text = text ?: "",
                color = Theme.colorScheme.text.primary,
                style = Theme.typography.title(),
                overflow = TextOverflow.Ellipsis,
                maxLines = maxVisibleLines,
                minLines = minVisibleLines,
            )
        }
    }
}

/**
 * Renders optional offer details.
 *
 * @param text Details text.
 * @param isSelected If this offer is selected.
 */
@Composable
internal fun OfferDetails(
    text: String?,
    isSelected: Boolean
) {
    textElementWithVisibility(text) {
        // Upper-cased, single-line label that turns to the highlight colour when the offer is
        // selected, the same as CardEyebrow.
        Text(
            text = text?.uppercase() ?: "",
            color = if (isSelected) {
                Theme.colorScheme.text.highlight
            } else {
                Theme.colorScheme.text.secondary
            },
            style = Theme.typography.label(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Renders an optional offer's description.
 *
 * @param text Description text.
 * @param isSelected If this offer is selected.
 */
@Composable
internal fun OfferDescription(
    text: String?,
    isSelected: Boolean
) {
    textElementWithVisibility(text) {
        // No maxLines is set, so the description can grow to any number of lines; the ellipsis
        // only shows if the parent limits the height.
        Text(
            text = text ?: "",
            color = if (isSelected) {
                Theme.colorScheme.text.highlight
            } else {
                Theme.colorScheme.text.secondary
            },
            style = Theme.typography.body(),
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Renders an optional offer's billing description.
 *
 * @param text Billing description text.
 */
@Composable
internal fun BillingDescription(
    text: String?
) {
    textElementWithVisibility(text) {
        // Billing text is limited to two lines and cut off with an ellipsis after that.
        Text(
            text = text ?: "",
            color = Theme.colorScheme.text.primary,
            style = Theme.typography.caption(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

/**
 * Renders an optional offer's disclaimer.
 *
 * @param text Disclaimer text.
 * @param modifier [androidx.compose.ui.Modifier] to modify the component.
 */
@Composable
internal fun Disclaimer(
    text: String?,
    modifier: Modifier = Modifier
) {
    textElementWithVisibility(text) {
        // The modifier is passed to the Text inside the visibility check, so a hidden disclaimer
        // takes up no space or padding.
        Text(
            modifier = modifier,
            text = text ?: "",
            color = Theme.colorScheme.text.primary,
            style = Theme.typography.label(),
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Renders an optional offer's terms and conditions.
 *
 * @param terms Terms and conditions text
 * @param modifier [androidx.compose.ui.Modifier] to modify the component.
 * @param clicked click listener.
 */
@Composable
internal fun TermsAndConditions(
    terms: ProductsCards.Card.Terms?,
    modifier: Modifier = Modifier,
    clicked: () -> Unit
) {
    // A null terms object falls back to an empty string, so the visibility check gets a non-null
    // value and the element is hidden just as it is for an empty text.
    textElementWithVisibility(terms?.text() ?: "") {
        Text(
            text = terms?.text() ?: "",
            color = Theme.colorScheme.text.secondary,
            style = Theme.typography.footnote().copy(textDecoration = TextDecoration.Underline),
            overflow = TextOverflow.Ellipsis,
            modifier = modifier.clickableOnce(clicked),
        )
    }
}

/**
 * Renders an optional offer's list of descriptions.
 *
 * @param descriptionEntries list of description entries.
 * @param minVisibleLines minimum lines of text to display.
 * @param maxVisibleLines maximum lines of text to display.
 */
@Composable
internal fun CardDescriptionEntries(
    descriptionEntries: List<IxviRixUiModel.DescriptionEntry>?,
    minVisibleLines: Int = 1,
    maxVisibleLines: Int = 2,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(IxviRixDimensions.itemSpacing, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        // A null list leaves the Column empty; an empty list also draws nothing, so callers need
        // no check of their own.
        descriptionEntries ?: return@Column
        descriptionEntries.forEach { description ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(IxviRixDimensions.itemSpacing, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An entry with no image URL gets no icon slot, so its text sits flush left
                // instead of being indented by the icon and the spacing.
                description.imageUrl()?.let { url ->
                    if (collectFeatureFlagAsState(FeatureFlags, FeatureFlag.Coil).value) {
                        AsyncImage(
                            model = url,
                            contentDescription = "",
                            modifier = Modifier.size(20.dp),
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(Theme.colorScheme.text.primary),
                        )
                    } else {
                        RemoteImage(
                            url,
                            "",
                            Modifier.size(20.dp),
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(Theme.colorScheme.text.primary),
                        )
                    }
                }
                // Each entry's text is checked on its own, so an entry with an icon but no
                // description still shows the icon.
                textElementWithVisibility(description.description()) {
                    Text(
                        text = description.description() ?: "",
                        color = Theme.colorScheme.text.primary,
                        style = Theme.typography.caption().copy(fontWeight = FontWeight(350)),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = maxVisibleLines,
                        minLines = minVisibleLines,
                    )
                }
            }
        }
    }
}

/**
 * Renders a toggle button that looks like a radio button.
 *
 * @param checked If the button is checked.
 * @param onCheck Called with the new checked state.
 * @param modifier [Modifier] to modify the component.
 */
@Composable
internal fun IconToggleRadioButton(
    checked: Boolean,
    onCheck: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    IconToggleButton(
        checked = checked,
        onCheckedChange = { onCheck(it) },
        modifier = modifier.size(24.dp)
    ) {
        val tint = Theme.colorScheme.icon.accent
        if (checked) {
            Icon(
                painter = painterResource(id = DrawableResourceIds.iconRadioSelected),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                tint = tint,
            )
        } else {
            // The unchecked state is a 2dp ring in the secondary text colour rather than a
            // drawable, so only the checked state uses the accent tint.
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .border(width = 2.dp, color = Theme.colorScheme.text.secondary, shape = CircleShape)
            )
        }
    }
}
