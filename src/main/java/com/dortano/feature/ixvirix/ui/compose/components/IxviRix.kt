/*
 * Draws the plan picker's list as one scrolling column of plain children, so every card is
 * composed at once rather than lazily. Apart from the scroll position it keeps no state. Plan data
 * comes in through cards, and every user action goes out through onEvent as an add-on panel event.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.billing4.Cta
import app.billing4.ProductsCards
import app.ixvirix.compose.IxviRixDimensions
import app.ixvirix.mapping.IxviRixUiModel
import com.dortano.feature.ixvirix.ui.AddOnPanelEvent
import com.dortano.feature.ixvirix.ui.IxviRixLayout
import com.dortano.feature.ixvirix.ui.IxviRixTemplate

/**
 * The plan picker's content: the subtitle and one entry per plan in [cards]. Tapping a plan
 * selects it ([AddOnPanelEvent.PlanSelected]); its CTA, when it has one, sends
 * [AddOnPanelEvent.PlanClicked]. With [disableButtons] set, neither callback fires.
 *
 * The other parameters are the screen state the caller hands on; this plain layout does not use
 * them.
 */
@Suppress("UNUSED_PARAMETER", "LongParameterList")
@Composable
internal fun IxviRix(
    cards: List<IxviRixUiModel>,
    productsCards: ProductsCards?,
    sectionCta: Cta?,
    allPlans: List<IxviRixUiModel>,
    sectionSelector: IxviRixLayout,
    subtitle: String,
    shouldDisplayStrikethroughPrice: Boolean,
    postAuthentication: Boolean,
    terms: ProductsCards.Section.Terms?,
    disableButtons: Boolean,
    selectionType: ProductsCards.Section.SelectionType,
    highlightedCard: IxviRixUiModel?,
    templateType: IxviRixTemplate,
    onEvent: (AddOnPanelEvent) -> Unit,
) {
    // Padding comes after verticalScroll in the modifier chain, so the horizontal inset is part of
    // the scrolled content. rememberScrollState keeps the position across recompositions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = IxviRixDimensions.screenPadding),
        verticalArrangement = Arrangement.spacedBy(IxviRixDimensions.spacing),
    ) {
        // spacedBy puts gaps only between children, so skipping an empty subtitle avoids an empty
        // slot with a gap before the first card.
        if (subtitle.isNotEmpty()) {
            Text(text = subtitle)
        }
        // Cards keep the list's order, and with an empty list only the subtitle shows, if there is
        // one.
        cards.forEach { plan ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !disableButtons) { onEvent(AddOnPanelEvent.PlanSelected(plan)) }
                    .padding(IxviRixDimensions.cardPadding),
            ) {
                // Null optional texts are left out rather than shown blank.
                plan.eyebrow?.let { Text(text = it) }
                Text(text = plan.title)
                plan.billingHeadlineInfo?.let { Text(text = it) }
                if (plan.description.isNotEmpty()) {
                    Text(text = plan.description)
                }
                // A button shows only when both cta and its text are non-null, and an empty text
                // still gives a button. The button takes its own tap, so it sends PlanClicked
                // rather than the card's PlanSelected.
                plan.cta?.text?.let { ctaText ->
                    TextButton(
                        onClick = { onEvent(AddOnPanelEvent.PlanClicked(plan)) },
                        enabled = !disableButtons,
                    ) {
                        Text(text = ctaText)
                    }
                }
            }
        }
    }
}
