/*
 * Draws the plans-and-payments content, warnings first and then ordered sections, in a compact
 * single-column form and a medium form that places borderless cards two per row. Each entry point
 * sorts the sections by order and picks a layout for each one from its render hint: a bordered
 * card block, an alert-style banner, or a borderless block. Each section layout draws an optional
 * title, then its cards sorted by order, then an optional call to action through CreateSectionCta.
 * Card and call-to-action taps go through the notify helpers to
 * PlansAndPaymentsActions.cardClicked or sectionCtaClicked. No state is kept between compositions,
 * so the output depends only on the lists passed in.
 */
package drarorel.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.billing4.PlanChangeType
import app.notice.mapper.PlansAndPaymentsUiModel
import app.notice.mapper.PlansAndPaymentsUiModel.SectionUiModel.RenderHintUiModel
import app.notice.mapper.PlansAndPaymentsUiModel.SectionUiModel.RenderHintUiModel.RenderHintStyle
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.design.Theme
import dimensions.getBorderlessSectionTitleStartPadding
import dimensions.getCardTitleStartPadding
import dimensions.getCardVerticalPadding
import dimensions.getCardsHorizontalPadding
import dimensions.getChangePlansButtonTopPadding
import dimensions.iconGap
import dimensions.iconSpacing
import dimensions.getTitleTopPadding
import plans.payments.PlansAndPaymentsActions

private val NoOpEventCallback = object : PlansAndPaymentsActions {
    override fun cardClicked(cardUiModel: PlansAndPaymentsUiModel.SectionUiModel.CardUiModel) = Unit
    override fun sectionCtaClicked(action: PlanChangeType?) = Unit
}

/**
 * Single-column layout. Warnings and non-border sections get the horizontal card padding, while
 * bordered sections span the full width on a flat card background. A null list draws nothing for
 * its part.
 */
@Composable
fun CompactSections(
    sections: List<PlansAndPaymentsUiModel.SectionUiModel>?,
    warnings: List<PlansAndPaymentsUiModel.WarningUiModel>?,
    eventCallback: PlansAndPaymentsActions,
) {
    // Every warning, the last one included, is followed by a vertical card gap, so the first
    // section starts one gap below the final warning.
    warnings?.forEach { warningUiModel ->
        WarningCompact(
            warning = warningUiModel,
            eventCallback,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getCardsHorizontalPadding()),
        )
        Spacer(Modifier.height(getCardVerticalPadding()))
    }
    // sortedBy returns a sorted copy and is stable, so sections that share an order value keep
    // their incoming order.
    sections?.sortedBy { it.order }
        ?.forEachIndexed { index, section ->
            if (section.title.isEmpty() && section.cta != null || index > 0) {
                Spacer(
                    modifier = Modifier.height(
                        getChangePlansButtonTopPadding(),
                    ),
                )
            }
            // Hints are matched by equality against newly built RenderHintUiModel values. Any hint
            // not equal to the Border or AlertBannerBorderless one, null included, falls through
            // to the borderless layout.
            when (section.renderHint) {
                RenderHintUiModel(RenderHintStyle.Border) ->
                    Column(
                        modifier = Modifier
                            .background(Theme.colorScheme.background.card)
                            .fillMaxWidth(),
                    ) {
                        BorderSection(
                            section = section,
                            eventCallback = eventCallback,
                        )
                    }

                RenderHintUiModel(RenderHintStyle.AlertBannerBorderless) ->
                    WarningCompact(
                        section = section,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = getCardsHorizontalPadding()),
                        eventCallback = eventCallback,
                    )

                else ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = getCardsHorizontalPadding()),
                    ) {
                        BorderlessSectionCompact(section = section, eventCallback = eventCallback)
                    }
            }
        }
}

/**
 * Follows the same flow as CompactSections, but warnings and borderless sections get no horizontal
 * padding here, and borderless cards go two per row through BorderlessSectionMedium.
 */
@Composable
fun MediumSections(
    sections: List<PlansAndPaymentsUiModel.SectionUiModel>?,
    warnings: List<PlansAndPaymentsUiModel.WarningUiModel>?,
    eventCallback: PlansAndPaymentsActions,
) {
    warnings?.forEach { warningUiModel ->
        WarningMedium(
            warning = warningUiModel,
            eventCallback,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(getCardVerticalPadding()))
    }
    sections?.sortedBy { it.order }
        ?.forEachIndexed { index, section ->
            if (section.title.isEmpty() && section.cta != null || index > 0) {
                Spacer(Modifier.height(getChangePlansButtonTopPadding()))
            }
            when (section.renderHint) {
                // Unlike the compact form, the bordered block's background is drawn with rounded
                // corners of radius iconSpacing.
                RenderHintUiModel(RenderHintStyle.Border) ->
                    Column(
                        modifier = Modifier
                            .background(
                                color = Theme.colorScheme.background.card,
                                shape = RoundedCornerShape(iconSpacing),
                            )
                            .fillMaxWidth(),
                    ) {
                        BorderSection(
                            section = section,
                            eventCallback = eventCallback,
                        )
                    }

                RenderHintUiModel(RenderHintStyle.AlertBannerBorderless) ->
                    WarningMedium(
                        section = section,
                        modifier = Modifier.fillMaxWidth(),
                        eventCallback = eventCallback,
                    )

                else ->
                    BorderlessSectionMedium(
                        section = section,
                        eventCallback = eventCallback,
                    )
            }
        }
}

/**
 * Draws nothing unless the section has a cta. With no cards, the cta becomes a primary button
 * built from the whole section; with cards, it becomes ChangePlanCTA using only the cta text.
 */
@Composable
private fun CreateSectionCta(
    section: PlansAndPaymentsUiModel.SectionUiModel?,
    onClick: () -> Unit,
) {
    if (section?.cta != null) {
        if (section.cards.isNullOrEmpty()) {
            ChangePlanCTAButtonPrimary(
                section = section,
                callback = onClick,
            )
        } else {
            // The extra gap above the cta is added only when the section has a non-empty title.
            if (section.title.isNotNullOrEmpty()) {
                Spacer(Modifier.height(getCardVerticalPadding()))
            }
            ChangePlanCTA(
                text = section.cta.text,
                callback = onClick,
            )
        }
    }
}

/**
 * Body of a bordered section. Each card's Box takes the IntrinsicSize.Max height, so the Box is as
 * tall as the card's largest intrinsic height.
 */
@Composable
private fun BorderSection(
    section: PlansAndPaymentsUiModel.SectionUiModel?,
    eventCallback: PlansAndPaymentsActions,
) {
    // The title row appears only for a non-null, non-empty title, so an untitled bordered section
    // starts directly with its first card.
    if (section?.title.isNotNullOrEmpty()) {
        Row(
            modifier = Modifier
                .padding(
                    start = getCardTitleStartPadding(),
                    top = getTitleTopPadding(),
                )
                .testTag("border-section"),
        ) {
            Title(section?.title)
        }
    }
    // Cards are drawn in order with no spacers between them. A null section draws neither cards
    // nor a cta. A null card list with a cta still gets the primary button from CreateSectionCta.
    section?.cards?.sortedBy { it.order }
        ?.forEach { card ->
            Box(modifier = Modifier.height(IntrinsicSize.Max)) {
                CardViewPlans(
                    card = card,
                ) { notifyItemSelected(eventCallback, card) }
            }
        }

    CreateSectionCta(section) { notifyCtaSelected(eventCallback, section) }
}

/**
 * Unlike BorderSection, the title row is always laid out, even when the title is null or empty.
 */
@Composable
private fun BorderlessSectionCompact(
    section: PlansAndPaymentsUiModel.SectionUiModel?,
    eventCallback: PlansAndPaymentsActions,
) {
    Row(
        modifier = Modifier
            .padding(
                start = getBorderlessSectionTitleStartPadding(),
                top = getTitleTopPadding(),
            )
            .testTag("borderless-section-phone"),
    ) {
        Title(section?.title)
    }
    // Every card, the first included, is preceded by a vertical card gap, so the first card sits
    // one gap below the title row.
    section?.cards?.sortedBy { it.order }
        ?.forEach { card ->
            Spacer(Modifier.height(getCardVerticalPadding()))
            Box(modifier = Modifier.height(IntrinsicSize.Max)) {
                CardViewPlans(card) {
                    notifyCompactItemSelected(eventCallback, card)
                }
            }
        }

    CreateSectionCta(section) { notifyCtaSelected(eventCallback, section) }
}

/**
 * Medium-width borderless section: the title row is always laid out, then the cards are paired
 * into rows, then the call to action, whose tap goes through notifyMediumCtaSelected.
 */
@Composable
private fun BorderlessSectionMedium(
    section: PlansAndPaymentsUiModel.SectionUiModel?,
    eventCallback: PlansAndPaymentsActions,
) {
    Row(
        modifier = Modifier
            .padding(
                start = getBorderlessSectionTitleStartPadding(),
                top = getTitleTopPadding(),
            )
            .testTag("borderless-section-tablet"),
    ) {
        Title(section?.title)
    }
    // Cards are laid out two per row, each taking half of the width
    section?.cards?.sortedBy { it.order }
        ?.chunked(2)
        ?.forEach { cardPair ->
            Spacer(Modifier.height(getCardVerticalPadding()))
            // The outer Box spans the full width and takes its content's maximum intrinsic height,
            // so both halves of a row share one row height.
            Box(
                modifier = Modifier
                    .height(IntrinsicSize.Max)
                    .fillMaxWidth()
                    .fillMaxHeight(),
            ) {
                // Each half takes 0.5 of the row width and is padded by iconGap on its inner side,
                // which leaves the two cards 2 × iconGap apart; alignment pins the halves to the
                // start and end edges.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .padding(end = iconGap)
                        .align(Alignment.CenterStart),
                ) {
                    cardPair.getOrNull(0)
                        ?.let { firstCard ->
                            CardViewPlans(card = firstCard) {
                                notifyMediumFirstItem(eventCallback, firstCard)
                            }
                        }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .padding(start = iconGap)
                        .align(Alignment.CenterEnd),
                ) {
                    // chunked(2) leaves the last row with a single card when the count is odd.
                    // Five cards give rows [1,2], [3,4] and [5], and the right half of the last
                    // row stays empty because getOrNull(1) returns null.
                    cardPair.getOrNull(1)
                        ?.let { secondCard ->
                            CardViewPlans(card = secondCard) {
                                notifyMediumSecondItem(eventCallback, secondCard)
                            }
                        }
                }
            }
        }

    CreateSectionCta(section) { notifyMediumCtaSelected(eventCallback, section) }
}

/**
 * All four card-tap helpers (this one, notifyCompactItemSelected, notifyMediumFirstItem and
 * notifyMediumSecondItem) forward the tapped card unchanged to cardClicked.
 */
private fun notifyItemSelected(
    eventCallback: PlansAndPaymentsActions,
    card: PlansAndPaymentsUiModel.SectionUiModel.CardUiModel,
) {
    eventCallback.cardClicked(card)
}

/**
 * Passes the section's cta action, or null when either the section or its cta is null, so the
 * handler must accept a missing PlanChangeType.
 */
private fun notifyCtaSelected(
    eventCallback: PlansAndPaymentsActions,
    ctaUiModel: PlansAndPaymentsUiModel.SectionUiModel?,
) {
    eventCallback.sectionCtaClicked(ctaUiModel?.cta?.action)
}

private fun notifyCompactItemSelected(
    eventCallback: PlansAndPaymentsActions,
    card: PlansAndPaymentsUiModel.SectionUiModel.CardUiModel,
) {
    eventCallback.cardClicked(card)
}

private fun notifyCompactCtaClicked(eventCallback: PlansAndPaymentsActions) {
    eventCallback.sectionCtaClicked()
}

private fun notifyMediumFirstItem(
    eventCallback: PlansAndPaymentsActions,
    card: PlansAndPaymentsUiModel.SectionUiModel.CardUiModel,
) {
    eventCallback.cardClicked(card)
}

private fun notifyMediumSecondItem(
    eventCallback: PlansAndPaymentsActions,
    card: PlansAndPaymentsUiModel.SectionUiModel.CardUiModel,
) {
    eventCallback.cardClicked(card)
}

/**
 * Forwards exactly as notifyCtaSelected does, and serves the medium borderless layout.
 */
private fun notifyMediumCtaSelected(
    eventCallback: PlansAndPaymentsActions,
    ctaUiModel: PlansAndPaymentsUiModel.SectionUiModel?,
) {
    eventCallback.sectionCtaClicked(ctaUiModel?.cta?.action)
}
