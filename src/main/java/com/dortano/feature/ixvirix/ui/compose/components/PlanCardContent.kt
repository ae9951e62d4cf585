/*
 * Renders a plan card's call-to-action area as a centered column: a badge button built from the
 * previous plan's cta, a disclaimer for single selection, then the terms link. The constructor
 * fixes width, callbacks, selection type and terms, while renderContent takes previousPlan on each
 * composition, so a plan change recomposes this content without a new PlanCardContent. Button
 * clicks go through PlanClickAction, which hands previousPlan to onPlanClick.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.components.button.ButtonPrimary

import app.ixvirix.compose.IxviRixDimensions
import app.ixvirix.mapping.IxviRixUiModel
import app.billing4.ProductsCards

@Instrumented
class PlanCardContent(
    private val contentWidth: Dp,
    private val onPlanClick: (IxviRixUiModel) -> Unit,
    private val selectionType: ProductsCards.Section.SelectionType,
    private val terms: ProductsCards.Section.Terms?,
    private val onTermsClick: () -> Unit
) {
    @Composable
    fun renderContent(
        animatedContentScope: AnimatedContentScope,
        previousPlan: IxviRixUiModel?
    ) {
        // Start, end and bottom all use titleTopPadding, and top gets none.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = IxviRixDimensions.titleTopPadding,
                    end = IxviRixDimensions.titleTopPadding,
                    bottom = IxviRixDimensions.titleTopPadding
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                val onClick = remember(onPlanClick, previousPlan) {
                    // Keyed on onPlanClick and previousPlan, the action is reused across
                    // recompositions and rebuilt only when either key changes; without a plan the
                    // button label falls back to a single space.
                    PlanClickAction(onPlanClick, previousPlan)
                }
                ButtonPrimary.ButtonPrimaryBadge(
                    onClick,
                    previousPlan?.cta?.text ?: " ",
                    null,
                    Modifier.width(contentWidth).testTag("change-plan-cta"),
                    previousPlan?.cta != null
                )
                if (selectionType == ProductsCards.Section.SelectionType.Single) {
                    // Only Single selection shows the disclaimer, and a null previousPlan passes
                    // it null.
                    CardElementsTemplate.disclaimer(
                        previousPlan?.disclaimer,
                        modifier = Modifier
                            .padding(top = IxviRixDimensions.titleTopPadding)
                            .width(contentWidth)
                    )
                }
                CardElementsTemplate.termsAndConditions(
                    terms,
                    Modifier.padding(top = IxviRixDimensions.smallSpacing),
                    onTermsClick
                )
            }
        )
    }

    /**
     * Holds the model captured when the action was remembered, so a click reports that plan rather
     * than a later one.
     */
    @Instrumented
    class PlanClickAction(
        private val onPlanClick: (IxviRixUiModel) -> Unit,
        private val ixviRixUiModel: IxviRixUiModel?
    ) : () -> Unit {
        override fun invoke() {
            // Requires a non-null model; the fifth button argument is true only when previousPlan
            // has a cta, and a null model here throws NullPointerException.
            onPlanClick(ixviRixUiModel!!)
        }
    }
}
