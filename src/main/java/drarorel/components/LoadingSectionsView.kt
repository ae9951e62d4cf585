/*
 * Shows a placeholder while plans load or after loading fails. It reuses the same adaptive choice
 * between CompactSections and MediumSections as the main content view, on the primary background
 * and with no warnings. The sections come from createLoadingSections: one bordered section holding
 * one borderless card whose title is a loading or an error label. The error argument only switches
 * that label; none of its contents are read.
 */
package drarorel.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.billing4.PlanChangeType
import app.notice.mapper.PlansAndPaymentsUiModel
import adaptive.adaptiveValue
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import dimensions.getPageHorizontalPadding
import dimensions.getPageVerticalPadding
import plans.payments.DraroRelError
import plans.payments.PlansAndPaymentsActions

@Composable
fun LoadingSectionsView(
    eventCallback: PlansAndPaymentsActions,
    modifier: Modifier = Modifier,
    error: DraroRelError? = null,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Theme.colorScheme.background.primary)
            .padding(horizontal = getPageHorizontalPadding())
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(getPageVerticalPadding()))
        // This uses the same compact-versus-medium decision as DraroRelView, so the placeholder is
        // laid out the way the loaded content will be.
        if (adaptiveValue(compact = true, expanded = false)) {
            // The list is built in each branch but only one branch runs, so it is created once per
            // composition. It is not remembered, so it is rebuilt on every recomposition.
            CompactSections(
                sections = createLoadingSections(error),
                warnings = null,
                eventCallback = eventCallback,
            )
        } else {
            MediumSections(
                sections = createLoadingSections(error),
                warnings = null,
                eventCallback = eventCallback,
            )
        }
    }
}

@Composable
private fun createLoadingSections(error: DraroRelError?): List<PlansAndPaymentsUiModel.SectionUiModel> {
    // A single order value of 0 is shared by the only section and its only card.
    val index = 0
    return listOf(
        PlansAndPaymentsUiModel.SectionUiModel(
            renderHint = PlansAndPaymentsUiModel.SectionUiModel.RenderHintUiModel(PlansAndPaymentsUiModel.SectionUiModel.RenderHintUiModel.RenderHintStyle.Border),
            cards = listOf(
                PlansAndPaymentsUiModel.SectionUiModel.CardUiModel(
                    order = index,
                    billingHeadlineInfo = null,
                    billingSubtitleInfo = null,
                    icon = null,
                    renderHint = PlansAndPaymentsUiModel.SectionUiModel.RenderHintUiModel(
                        PlansAndPaymentsUiModel.SectionUiModel.RenderHintUiModel.RenderHintStyle.Borderless,
                    ),
                    title = if (error != null) {
                        // A non-null error, of any kind, shows the error label in place of the
                        // loading text.
                        formattedLabelComposable(LabelStringIds.loadingErrorLabel)
                    } else {
                        formattedLabelComposable(LabelStringIds.loadingLabel)
                    },
                    description = "",
                    cta = null,
                    sku = "sku",
                ),
            ),
            cta = null,
            order = index,
            title = "",
            subtitle = "",
        ),
    )
}

private val NoOpEventCallback = object : PlansAndPaymentsActions {
    override fun sectionCtaClicked(action: PlanChangeType?) {
        TODO("Not yet implemented")
    }

    override fun cardClicked(cardUiModel: PlansAndPaymentsUiModel.SectionUiModel.CardUiModel) {
        TODO("Not yet implemented")
    }
}
