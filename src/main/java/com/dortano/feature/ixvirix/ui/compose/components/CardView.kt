/*
 * Two composables draw the same plan card, one for phones and one for tablets. Each card has an
 * optional badge, then a bordered rounded column with title, description, an optional
 * strikethrough price, the price and an optional primary button, and a disclaimer below the card.
 * Both build a position label from PlanItemPosition and attach it to a merged semantics node that
 * wraps the badge and the card. The tablet variant fixes the card width and the number of title
 * lines. It splits its content into a top group and a bottom group, marks the card with a button
 * role and appends the caller's modifier. The private dimensions below are shared, so both
 * variants keep the same corners and padding.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import dimens.badgeCornerRadius
import dimens.borderWidth
import dimens.descriptionSpacing
import dimens.itemSpacing
import dimens.tabletCardWidth
import app.ixvirix.mapping.IxviRixUiModel

/**
 * Used for both the border shape and the background shape, so the fill and its outline round off
 * at the same corners.
 */
private val cornerRadius = 8.dp
private val horizontalPadding = 24.dp
private val topPadding = 32.dp
private val bottomPadding = 24.dp

@Composable
internal fun CardViewMobile(
    plan: IxviRixUiModel,
    onPlanClick: () -> Unit,
    showStrikethroughPrice: Boolean,
    ctaDisabled: Boolean,
    planViewAccessibility: PlanItemPosition,
) {
    // The position shown is 1-based. Index 0 of 3 items passes "1" and "3" as the index and
    // numberOfItems arguments of the planItemPosition label.
    val planViewAccessibilityLabel = formattedLabelComposable(
        id = LabelStringIds.planItemPosition,
        "index" to (planViewAccessibility.index + 1).toString(),
        "numberOfItems" to planViewAccessibility.numberOfItems.toString(),
    )
    Column {
        // mergeDescendants = true groups the badge and the whole card into one accessibility node
        // that reads the position label.
        Box(
            modifier = Modifier
                .semantics(mergeDescendants = true) {
                    contentDescription = planViewAccessibilityLabel
                },
        ) {
            // The badge appears only for highlighted plans, shows the headliner text and sits in
            // the same Box ahead of the card column.
            if (plan.highlighted) {
                PlanBadge(
                    modifier = Modifier.background(
                        Theme.colorScheme.background.badgeGradient,
                        RoundedCornerShape(badgeCornerRadius),
                    ),
                    text = plan.headliner,
                )
            }
            // The border and background come before the padding, so both cover the full card and
            // only the content is inset.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(borderWidth, Theme.colorScheme.border.card, RoundedCornerShape(cornerRadius))
                    .background(Theme.colorScheme.background.card, RoundedCornerShape(cornerRadius))
                    .padding(
                        start = horizontalPadding,
                        top = topPadding,
                        end = horizontalPadding,
                        bottom = bottomPadding,
                    ),
            ) {
                cardTitle(plan.title)
                Spacer(Modifier.height(itemSpacing))
                cardDescription(plan.description)
                Spacer(Modifier.height(descriptionSpacing))
                // The alternate billing info is drawn only when the caller asks for a
                // strikethrough price.
                if (showStrikethroughPrice) {
                    cardStrikethroughPrice(plan.billingAlternateHeadlineInfo)
                }
                cardPrice(plan.billingHeadlineInfo, 1)
                Spacer(Modifier.height(itemSpacing))
                // There is no button when cta is null. A null button text shows as an empty
                // string, and ctaDisabled turns the button off without hiding it.
                plan.cta?.let { cta ->
                    ButtonPrimary(
                        onClick = { onPlanClick() },
                        text = cta.text ?: "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("change-plan-cta"),
                        enabled = !ctaDisabled,
                    )
                }
            }
        }
        // The disclaimer sits outside the merged Box, so it is neither bordered nor part of the
        // card's accessibility node.
        cardDisclaimer(plan.disclaimer)
    }
}

/**
 * Silences the long-parameter-list lint check for this signature.
 */
@Suppress("LongParameterList")
@Composable
internal fun CardViewTablet(
    plan: IxviRixUiModel,
    onPlanClick: () -> Unit,
    showStrikethroughPrice: Boolean,
    planViewAccessibility: PlanItemPosition,
    ctaDisabled: Boolean,
    titleLines: Int,
    modifier: Modifier = Modifier,
) {
    val planViewAccessibilityLabel = formattedLabelComposable(
        id = LabelStringIds.planItemPosition,
        "index" to (planViewAccessibility.index + 1).toString(),
        "numberOfItems" to planViewAccessibility.numberOfItems.toString(),
    )
    // The outer column has the same fixed width as the card, so the disclaimer wraps to the card's
    // width.
    Column(
        modifier = Modifier.width(tabletCardWidth),
    ) {
        Box(
            modifier = Modifier
                .semantics(mergeDescendants = true) {
                    contentDescription = planViewAccessibilityLabel
                },
        ) {
            if (plan.highlighted) {
                PlanBadge(
                    modifier = Modifier.background(
                        Theme.colorScheme.background.badgeGradient,
                        RoundedCornerShape(badgeCornerRadius),
                    ),
                    text = plan.headliner,
                )
            }
            // The caller's modifier goes last, after the styling, padding and button role.
            // SpaceBetween places any extra height between the two inner groups.
            Column(
                modifier = Modifier
                    .width(tabletCardWidth)
                    .border(borderWidth, Theme.colorScheme.border.card, RoundedCornerShape(cornerRadius))
                    .background(Theme.colorScheme.background.card, RoundedCornerShape(cornerRadius))
                    .padding(
                        start = horizontalPadding,
                        top = topPadding,
                        end = horizontalPadding,
                        bottom = bottomPadding,
                    )
                    .semantics { role = Role.Button }
                    .then(modifier),
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                Column {
                    // Setting minLines and maxLines to the same titleLines gives every title the
                    // same height, so tablet cards with short and long titles line up.
                    cardTitle(plan.title, minLines = titleLines, maxLines = titleLines)
                    Spacer(Modifier.height(itemSpacing))
                    cardDescription(plan.description)
                    Spacer(Modifier.height(descriptionSpacing))
                }
                // This bottom group holds the prices and the button, so they stay at the card's
                // bottom edge when the card is taller than its content.
                Column {
                    if (showStrikethroughPrice) {
                        cardStrikethroughPrice(plan.billingAlternateHeadlineInfo)
                    }
                    cardPrice(plan.billingHeadlineInfo, 1)
                    Spacer(Modifier.height(itemSpacing))
                    // Unlike the mobile card, this button carries no test tag.
                    plan.cta?.let { cta ->
                        ButtonPrimary(
                            onClick = { onPlanClick() },
                            text = cta.text ?: "",
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !ctaDisabled,
                        )
                    }
                }
            }
        }
        cardDisclaimer(plan.disclaimer)
        // The trailing spacer keeps a gap after the disclaimer, for example before whatever
        // follows the card.
        Spacer(Modifier.height(itemSpacing))
    }
}
