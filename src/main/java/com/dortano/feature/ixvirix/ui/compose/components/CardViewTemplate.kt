/*
 * Renders one plan as a card: an optional offer badge, then a bordered, rounded card with plan
 * details and billing text, then terms text when the plan is not selectable. Selection is never
 * changed here. Clicks and radio toggles pass onPlanSelect a copy of the plan with isSelected
 * flipped, so the caller holds selection state and must recompose with the new model. The card
 * body is the top section and the bottom section, laid out by StackedMeasurePolicy. That policy
 * pins the bottom section to the card's bottom edge when the card is given a taller minimum
 * height. The Coil feature flag picks which image composable loads each icon.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.billing4.Cta
import app.ixvirix.compose.IxviRixDimensions
import app.features.FeatureFlag2
import app.features.FeatureFlags
import imageloading.CoilAsyncImage
import kotlin.math.max
import app.ixvirix.mapping.IxviRixUiModel

/**
 * modifier goes on the outer clickable column, while accessibilityModifier goes on the card
 * Layout, before its semantics, clip, border and padding. showBillingAlternateInfo and
 * changePlanDisabled are passed straight to PlanBottomSection.
 */
@Composable
internal fun CardViewTemplateAB(
    plan: IxviRixUiModel,
    onPlanSelect: (IxviRixUiModel) -> Unit,
    onPlanClick: (IxviRixUiModel) -> Unit,
    onSupportingCtaClick: (Cta) -> Unit,
    showBillingAlternateInfo: Boolean,
    changePlanDisabled: Boolean,
    planViewAccessibility: PlanItemPosition,
    modifier: Modifier = Modifier,
    accessibilityModifier: Modifier = Modifier,
) {
    // The position is zero-based, but the label shows it one-based: index 0 of 3 items becomes
    // "index"="1" and "numberOfItems"="3". The text is set as the card's merged content
    // description.
    val cardText: String = formattedLabelComposable(
        LabelStringIds.cardViewAccessibilityLabel,
        "index" to (planViewAccessibility.index + 1).toString(),
        "numberOfItems" to planViewAccessibility.total.toString(),
    )

    // The whole column is clickable only when plan.selectable is true. Otherwise it has no click
    // handler, and the CardTerms below and the change-plan button in PlanBottomSection are shown
    // instead.
    Column(
        modifier = modifier.clickable(
            enabled = plan.selectable,
            onClick = { onPlanSelect(plan.copy(isSelected = !plan.isSelected)) },
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The badge and the card are both children of this Box. A child declared later is drawn
        // above an earlier one, so the card draws over the badge wherever they overlap.
        Box {
            if (plan.hasOffer) {
                PlanBadge(
                    modifier = Modifier.background(
                        Theme.colors.surface.offerBadge,
                        RoundedCornerShape(IxviRixDimensions.badgeCornerRadius),
                    ),
                    text = plan.rsnProductImage,
                )
            }

            // Border width and brush depend on whether the plan is selected.
            val (borderWidth, borderBrush) = if (plan.isSelected) {
                // The selected brush comes straight from the theme. The unselected colour is
                // wrapped in SolidColor so both branches yield a Brush for border().
                IxviRixDimensions.selectedBorderWidth to Theme.colors.border.selected
            } else {
                IxviRixDimensions.unselectedBorderWidth to SolidColor(Theme.colors.border.unselected)
            }
            // Bottom padding is reduced when a supporting CTA is shown.
            val ctaOffset = if (plan.supportingCta == null) 0.dp else IxviRixDimensions.gapMedium

            // The modifier order matters. The clip and border come first, and padding(borderWidth)
            // then moves the background and content inside the stroke. The inner padding subtracts
            // borderWidth again, so content stays the same distance from the outer edge whether
            // the card is selected or not. For example, 16.dp padding with a 2.dp border gives 2 +
            // 14 = 16.dp. Compose rejects negative padding, so each card padding must be at least
            // borderWidth. The bottom padding must also cover gapMedium when a supporting CTA
            // exists.
            Layout(
                content = {
                    PlanTopSection(
                        plan,
                        onPlanSelect,
                    )
                    PlanBottomSection(
                        plan = plan,
                        showBillingAlternateInfo = showBillingAlternateInfo,
                        changePlanDisabled = changePlanDisabled,
                        onChangePlanClick = onPlanClick,
                        onSupportingCtaClick = onSupportingCtaClick,
                    )
                },
                modifier = accessibilityModifier
                    .semantics(mergeDescendants = true) {
                        // mergeDescendants folds the children's semantics into this node, so
                        // screen readers get the card as one item with cardText as its
                        // description.
                        contentDescription = cardText
                    }
                    .clip(RoundedCornerShape(IxviRixDimensions.cardCornerRadius))
                    .border(
                        borderWidth,
                        borderBrush,
                        RoundedCornerShape(IxviRixDimensions.cardCornerRadius + borderWidth),
                    )
                    .padding(borderWidth)
                    .background(
                        Theme.colors.surface.card,
                        RoundedCornerShape(IxviRixDimensions.cardCornerRadius),
                    )
                    .padding(
                        start = IxviRixDimensions.cardHorizontalPadding - borderWidth,
                        top = IxviRixDimensions.cardTopPadding - borderWidth,
                        end = IxviRixDimensions.cardHorizontalPadding - borderWidth,
                        bottom = IxviRixDimensions.cardBottomPadding - borderWidth - ctaOffset,
                    ),
                measurePolicy = StackedMeasurePolicy,
            )
        }
        // Only non-selectable plans show the disclaimer, full width under the card.
        if (!plan.selectable) {
            CardTerms(
                text = plan.disclaimer,
                modifier = Modifier.padding(top = IxviRixDimensions.titleTopPadding).fillMaxWidth(),
            )
        }
    }
}

/**
 * Stacks the optional top parts in a fixed order: product icon, title block, the staticId label,
 * then description entries. Each part is skipped when its value is null or empty, together with
 * its trailing spacer.
 */
@Composable
private fun PlanTopSection(plan: IxviRixUiModel, onPlanSelect: (IxviRixUiModel) -> Unit) {
    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Product Icon
        plan.productIcon?.let { icon ->
            if (FeatureFlags.isEnabled(FeatureFlag2.Coil).value) {
                // Both image branches use the same limits: at most 30.dp high and 100.dp wide,
                // with a 10.dp gap below.
                CoilAsyncImage(
                    model = icon,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        .heightIn(max = 30.dp)
                        .widthIn(max = 100.dp),
                )
            } else {
                AsyncImage(
                    model = icon,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        .heightIn(max = 30.dp)
                        .widthIn(max = 100.dp),
                )
            }
        }

        // Title, with or without the title icon
        if (!plan.titleIcon.isNullOrEmpty()) {
            // When titleIcon is present, CardTitleWithProductIcon draws the eyebrow and title
            // itself. The else branch draws them here instead.
            CardTitleWithProductIcon(plan, onPlanSelect)
        } else {
            val eyebrowText = plan.eyebrow
            if (!eyebrowText.isNullOrEmpty()) {
                // The eyebrow is styled by plan.hasFocus, not by plan.isSelected.
                cardEyebrow(
                    text = plan.eyebrow,
                    isSelected = plan.hasFocus,
                )
                Spacer(modifier = Modifier.height(IxviRixDimensions.smallSpacing))
            }
            // With an empty title and no titleIcon, no title row is drawn, so a selectable plan
            // also shows no radio button. Selection then works only through the column click.
            if (plan.title.isNotEmpty()) {
                CardTitleWithoutProductIcon(plan, onPlanSelect)
            }
        }

        // staticId is passed to CardPrice as its priceLabel. The following spacer appears only
        // when that label is shown.
        if (plan.staticId.isNotEmpty()) {
            CardPrice(priceLabel = plan.staticId)
            Spacer(modifier = Modifier.height(IxviRixDimensions.titleTopPadding))
        }

        // description
        if (!plan.descriptionEntries.isNullOrEmpty()) {
            cardDescriptionEntries(plan.descriptionEntries)
            Spacer(modifier = Modifier.height(IxviRixDimensions.titleTopPadding))
        }
    }
}

/**
 * The first row holds the title icon, with the radio button pushed to the row's end. The eyebrow
 * and title sit below it.
 */
@Composable
private fun CardTitleWithProductIcon(plan: IxviRixUiModel, onPlanSelect: (IxviRixUiModel) -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // In inspection mode, such as previews, the icon gets a magenta background and a fixed
            // 32.dp width so its slot is visible. At runtime only the 32.dp height is fixed, and
            // ContentScale.Fit sets the width from the image.
            if (FeatureFlags.isEnabled(FeatureFlag2.Coil).value) {
                var iconModifier: Modifier = Modifier.height(32.dp)
                if (LocalInspectionMode.current) {
                    iconModifier = iconModifier.background(Color.Magenta).width(32.dp)
                }
                CoilAsyncImage(
                    model = plan.titleIcon,
                    contentDescription = "",
                    modifier = iconModifier,
                    contentScale = ContentScale.Fit,
                )
            } else {
                var iconModifier: Modifier = Modifier.height(32.dp)
                if (LocalInspectionMode.current) {
                    iconModifier = iconModifier.background(Color.Magenta).width(32.dp)
                }
                AsyncImage(
                    model = plan.titleIcon,
                    contentDescription = "",
                    modifier = iconModifier,
                    contentScale = ContentScale.Fit,
                )
            }

            // The weighted spacer takes all remaining width, so the radio button stays at the
            // row's end.
            Spacer(modifier = Modifier.weight(1f))
            if (plan.selectable) {
                // The toggle sends the same flipped copy as the column click, so both paths reach
                // onPlanSelect in the same way.
                IconToggleRadioButton(
                    checked = plan.isSelected,
                    onCheckedChange = {
                        onPlanSelect(plan.copy(isSelected = !plan.isSelected))
                    },
                )
            }
        }
        Spacer(modifier = Modifier.height(IxviRixDimensions.titleTopPadding))

        // Only null is checked here, unlike the isNullOrEmpty check in PlanTopSection. An empty
        // eyebrow therefore still takes up its spacer.
        plan.eyebrow?.let { eyebrow ->
            cardEyebrow(
                text = eyebrow,
                isSelected = plan.hasFocus,
            )
            Spacer(modifier = Modifier.height(IxviRixDimensions.smallSpacing))
        }
        if (plan.title.isNotEmpty()) {
            cardTitle(
                title = plan.title,
                modifier = Modifier.fillMaxWidth(),
                productNameIcon = plan.productNameIcon,
            )
        }
    }
}

@Composable
private fun CardTitleWithoutProductIcon(plan: IxviRixUiModel, onPlanSelect: (IxviRixUiModel) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title takes weight(1f), so the radio button keeps its natural width and long titles
        // wrap before reaching it.
        cardTitle(title = plan.title, modifier = Modifier.weight(1f), productNameIcon = plan.productNameIcon)
        if (plan.selectable) {
            IconToggleRadioButton(
                checked = plan.isSelected,
                onCheckedChange = {
                    onPlanSelect(plan.copy(isSelected = !plan.isSelected))
                },
            )
        }
    }
}

/**
 * Draws the billing text in this order: headline info, billing row, description, then disclaimer.
 * It then adds the change-plan button for non-selectable plans and the supporting CTA when one is
 * present.
 */
@Composable
private fun PlanBottomSection(
    plan: IxviRixUiModel,
    showBillingAlternateInfo: Boolean,
    changePlanDisabled: Boolean,
    onChangePlanClick: (IxviRixUiModel) -> Unit,
    onSupportingCtaClick: (Cta) -> Unit,
) {
    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        plan.additionalHeadlineInfo?.let { headlineInfo ->
            offerDetails(text = headlineInfo, isSelected = plan.hasFocus)
            Spacer(modifier = Modifier.height(IxviRixDimensions.headlineSpacing))
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val alternateHeadlineInfo = plan.billingAlternateHeadlineInfo
            // The alternate info needs both the caller's flag and a non-empty value. When shown,
            // it sits before billingHeadlineInfo in the same row.
            if (showBillingAlternateInfo && !alternateHeadlineInfo.isNullOrEmpty()) {
                CardBillingAlternateInfo(
                    plan.billingAlternateHeadlineInfo,
                    Theme.typography.bodySmall,
                )
                Spacer(modifier = Modifier.width(IxviRixDimensions.smallSpacing))
            }
            // Int.MAX_VALUE removes the line limit, so the billing headline wraps fully.
            CardDescription(
                text = plan.billingHeadlineInfo,
                maxLines = Int.MAX_VALUE,
                textStyle = Theme.typography.body,
            )
        }
        // Billing Headline Description
        plan.billingHeadlineDescription?.let { headlineDescription ->
            Spacer(modifier = Modifier.height(IxviRixDimensions.smallSpacing))
            billingDescription(text = headlineDescription)
        }
        plan.billingHeadlineDisclaimer?.let {
            Spacer(modifier = Modifier.height(IxviRixDimensions.headlineSpacing))
            offerDescription(text = it, isSelected = plan.hasFocus)
        }

        // The primary button is shown only when the plan has a cta and is not selectable. It
        // reports the unchanged plan through onChangePlanClick and is disabled while
        // changePlanDisabled is true. The test tag lets UI tests find it.
        if (plan.cta != null && !plan.selectable) {
            Spacer(modifier = Modifier.height(IxviRixDimensions.titleTopPadding))
            val customText = plan.cta?.text ?: ""
            ButtonPrimary(
                onClick = { onChangePlanClick(plan) },
                text = customText,
                null,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("change-plan-cta"),
                enabled = !changePlanDisabled,
            )
        }

        // The supporting CTA is centred, and its top padding is gapMedium. That is the same value
        // ctaOffset removes from the card's bottom padding.
        val supportingCTA = plan.supportingCta
        supportingCTA?.let {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                val text = it.text
                TextCta(
                    text = text,
                    onClick = { onSupportingCtaClick(it) },
                    modifier = Modifier.padding(top = IxviRixDimensions.gapMedium),
                )
            }
        }
    }
}

// Places the first child at the top and the second one at the bottom of the measured height.
private object StackedMeasurePolicy : MeasurePolicy {

    /**
     * The code reads measurables[0] and measurables[1], so the content needs at least two
     * children. The content above always emits two, because each section is one Column.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Minimum sizes are dropped so each section measures at its natural size. The maximum
        // limits from the parent are kept.
        val dimensionRestrictedConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val firstMeasurable = measurables[0]
        val firstPlaceable = firstMeasurable.measure(dimensionRestrictedConstraints)
        val secondMeasurable = measurables[1]
        val secondPlaceable = secondMeasurable.measure(dimensionRestrictedConstraints)

        // The height is the larger of the sections' total height and the minimum height. For
        // example, a 120px top and 80px bottom with minHeight 260 gives 260. With minHeight 150 it
        // gives 200.
        val height = max(firstPlaceable.height + secondPlaceable.height, constraints.minHeight)

        // The width is always constraints.maxWidth, so this layout needs a bounded maximum width.
        return layout(constraints.maxWidth, height) {
            firstPlaceable.place(0, 0)
            // The bottom section's top is at height minus its own height. In the 260px example it
            // sits at y=180, leaving a 60px gap below the top section.
            secondPlaceable.place(0, height - secondPlaceable.height)
        }
    }
}
