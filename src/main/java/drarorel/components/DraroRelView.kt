/*
 * Renders the plans-and-payments content as a vertically scrolling, card-coloured column with page
 * padding. The boolean from adaptiveValue decides whether CompactSections or MediumSections draws
 * the sections and warnings, and eventCallback is passed straight through to whichever is chosen.
 * A footer row follows, whose text and vertical padding both come from the section list. A null
 * uiModel still renders: sections and warnings are passed as null, and the footer uses the default
 * label with the non-CTA padding.
 */
package drarorel.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.billing4.PlanChangeType
import app.notice.mapper.PlansAndPaymentsUiModel
import adaptive.adaptiveValue
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import dimensions.getExtraInfoHorizontalPadding
import dimensions.extraInfoSpacing
import dimensions.getExtraInfoVerticalPaddingWithoutCTA
import dimensions.getPageHorizontalPadding
import dimensions.getPageVerticalPadding
import plans.payments.PlansAndPaymentsActions

@Composable
fun DraroRelView(
    uiModel: PlansAndPaymentsUiModel?,
    eventCallback: PlansAndPaymentsActions,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Theme.colorScheme.background.card)
            .padding(start = getPageHorizontalPadding(), end = getPageHorizontalPadding())
            .verticalScroll(rememberScrollState())
            .testTag("plans-and-payment-content"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(getPageVerticalPadding()))
        // Only one branch is composed per pass, so the section list goes through CompactSections
        // or MediumSections but never both.
        if (adaptiveValue(compact = true, expanded = false)) {
            CompactSections(
                sections = uiModel?.sections,
                warnings = uiModel?.warnings,
                eventCallback = eventCallback,
            )
        } else {
            MediumSections(
                sections = uiModel?.sections,
                warnings = uiModel?.warnings,
                eventCallback = eventCallback,
            )
        }
        // Keyed on the sections list, so the scan reruns only when that list changes. The `==
        // true` turns a null uiModel or null sections into false, and an empty list also gives
        // false. With three sections where only the second has a cta, the result is true.
        val hasSectionWithCta = remember(uiModel?.sections) { uiModel?.sections?.any { it.cta != null } == true }
        // The spacing depends on whether any section drew a CTA: extraInfoSpacing when one did,
        // otherwise the larger-context padding from getExtraInfoVerticalPaddingWithoutCTA.
        val extraInfoVerticalPadding =
            if (hasSectionWithCta) extraInfoSpacing else getExtraInfoVerticalPaddingWithoutCTA()
        Row(
            modifier = Modifier.padding(
                horizontal = getExtraInfoHorizontalPadding(),
                vertical = extraInfoVerticalPadding,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only the first section's subtitle is used. An empty list, null sections or a null
            // uiModel all give null here.
            val sectionSubtitle = remember(uiModel?.sections) { uiModel?.sections?.firstOrNull()?.subtitle }
            // A null or empty subtitle falls back to the default extra-info label. For example, a
            // first subtitle of "" shows the default label instead of blank text.
            val text =
                if (sectionSubtitle.isNotNullOrEmpty()) {
                    sectionSubtitle
                } else {
                    formattedLabelComposable(LabelStringIds.extraInfoDefaultLabel)
                }
            ExtraInfoText(text)
        }
    }
}

private val NoOpPlansEventCallback = object : PlansAndPaymentsActions {
    override fun sectionCtaClicked(action: PlanChangeType?) {
        TODO("Not yet implemented")
    }

    override fun cardClicked(cardUiModel: PlansAndPaymentsUiModel.SectionUiModel.CardUiModel) {
        TODO("Not yet implemented")
    }
}
