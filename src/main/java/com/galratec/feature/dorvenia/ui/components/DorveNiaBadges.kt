/*
 * Renders a programme's badge row: a bordered parental-rating label, then each badge in the model,
 * shown either as a remote pictogram or as a bordered name with an optional local icon. One shared
 * border-and-padding modifier gives the rating and the text badges the same outlined look. Each
 * text and pictogram replaces its own semantics and sets a spoken description only while
 * isFocusedPage returns true. Badges are drawn only inside the parental-rating block, so a model
 * with no rating produces an empty row.
 */
package com.galratec.feature.dorvenia.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.galratec.feature.dorvenia.ui.DorveNiaUiModel
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.NetworkImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import features.FeatureFlag
import features.FeatureFlags
import imaging.ImageConfig

/**
 * Insets and radius for the outlined badge shape built in badgeModifier.
 */
private val horizontalPadding = 8.dp
private val verticalPadding = 4.dp
private val cornerRadius = 12.dp

@Composable
fun DorveNiaBadges(
    model: DorveNiaUiModel,
    isFocusedPage: () -> Boolean,
) {
    // Built once and reused for the rating text and for each text-badge Row. Border comes before
    // padding, so the outline sits outside the 8 by 4 dp inset.
    val badgeModifier = Modifier
        .border(
            width = 1.dp,
            color = Theme.colorScheme.foreground().badge(),
            shape = RoundedCornerShape(cornerRadius),
        )
        .padding(
            horizontal = horizontalPadding,
            vertical = verticalPadding,
        )

    // Children are laid out in a 20 dp tall row, centred vertically and 8 dp apart.
    Row(
        modifier = Modifier
            .height(20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Nothing here renders when parentalRating is null or when the first badge's name equals
        // the rating. For example, rating "12" with badges ["12", ...] draws neither the rating
        // nor any badge. An empty badge list still draws the rating, because firstOrNull gives
        // null.
        model.parentalRating?.let { rating ->
            if (model.badges.firstOrNull()?.name != rating) {
                // The spoken form of the rating, with the rating passed as the label's CERTIFICATE
                // argument.
                val description =
                    formattedLabelComposable(
                        labelId = LabelStringIds.parentalRatingDescription,
                        labelArgs = *arrayOf("CERTIFICATE" to rating),
                    )
                Text(
                    modifier = badgeModifier
                        .clearAndSetSemantics {
                            // isFocusedPage is called when the semantics block runs. Off-focus
                            // pages therefore expose the text with no description, since
                            // clearAndSetSemantics has removed the default text semantics.
                            if (isFocusedPage()) {
                                contentDescription = description
                            }
                        },
                    text = rating,
                    color = Theme.colorScheme.foreground().badge(),
                    style = getTextStyle(),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )

                // A non-empty pictogram wins over name and resourceId. Otherwise a name or a
                // resourceId gives a text badge, and a badge with none of these is skipped.
                model.badges.forEach { badge ->
                    if (badge.pictogram.isNotNullOrEmpty()) {
                        val contentDescription =
                            badge.contentDescription?.let {
                                formattedLabelComposable(
                                    labelId = it,
                                )
                            }
                        // The flag is read for each badge and chooses between Coil's AsyncImage
                        // and NetworkImage. Both draw the same 16 by 18 dp image with the same
                        // focus-gated description.
                        val useCoil = FeatureFlags.isEnabled(FeatureFlag.Coil).value
                        if (useCoil) {
                            AsyncImage(
                                model = badge.pictogram,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(
                                        width = 16.dp,
                                        height = 18.dp,
                                    )
                                    .clearAndSetSemantics {
                                        if (isFocusedPage()) {
                                            this.contentDescription = contentDescription ?: ""
                                        }
                                    },
                            )
                        } else {
                            NetworkImage(
                                url = badge.pictogram,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(
                                        width = 16.dp,
                                        height = 18.dp,
                                    )
                                    .clearAndSetSemantics {
                                        if (isFocusedPage()) {
                                            this.contentDescription = contentDescription ?: ""
                                        }
                                    },
                                config = ImageConfig(24),
                            )
                        }
                    } else if (badge.resourceId != null || badge.name.isNotNullOrEmpty()) {
                        // Unlike the pictogram case, this label receives the badge name as its
                        // RATINGS argument.
                        val contentDescription =
                            badge.contentDescription?.let {
                                formattedLabelComposable(
                                    labelId = it,
                                    labelArgs = *arrayOf("RATINGS" to badge.name),
                                )
                            }
                        // Bordered like the rating; it holds the name and, 2 dp after it, the
                        // optional icon.
                        Row(
                            modifier = badgeModifier,
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                modifier = Modifier
                                    .clearAndSetSemantics {
                                        if (isFocusedPage()) {
                                            this.contentDescription = contentDescription ?: ""
                                        }
                                    },
                                text = badge.name,
                                color = Theme.colorScheme.foreground().badge(),
                                style = getTextStyle(),
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1,
                            )
                            // The icon has a null contentDescription, so only the name's semantics
                            // describe this badge.
                            if (badge.resourceId != null) {
                                Image(
                                    painter = painterResource(
                                        id = badge.resourceId,
                                    ),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(
                                            16.dp,
                                            12.dp,
                                        ),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun getTextStyle() =
    Theme.typography.badgeText()
