/*
 * Draws one plan card from a CardUiModel, and calls the given callback when its primary button is
 * tapped. The card's render hint picks the colors of two stacked background layers and of the
 * border. On top of them sits a column with a header (optional icon, title, and billing texts
 * aligned to the right), an optional description and an optional call-to-action button. The column
 * records its own measured width in state after layout. The button later reads that width through
 * percentageWidthInDp to set its minimum width.
 */
package drarorel.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.core.compose.TextElementWithVisibility
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimary
import app.notice.mapper.PlansAndPaymentsUiModel.SectionUiModel.CardUiModel
import app.notice.mapper.PlansAndPaymentsUiModel.SectionUiModel.RenderHintUiModel as RenderHint
import app.notice.mapper.PlansAndPaymentsUiModel.SectionUiModel.RenderHintUiModel.RenderHintStyle
import dimensions.billingInfoSpacing
import dimensions.borderCornerRadius
import dimensions.borderOffset
import dimensions.cardCornerRadius
import dimensions.ctaSpacing
import dimensions.horizontalPadding
import dimensions.verticalPadding
import dimensions.iconSpacing
import dimensions.mediumSpacing
import app.billing4.PlanChangeType
import adaptive.adaptiveValue

@Composable
internal fun CardViewPlans(
    card: CardUiModel,
    callback: () -> Unit,
) {
    // The result is used as the width fraction of the title row, not as transparency. For example,
    // a headline "x" with a null subtitle gives 0.65, which leaves the right 35% for the billing
    // column. With both texts null or empty it gives 1, so the title can take the full width.
    val alpha = if (!card.billingHeadlineInfo.isNullOrEmpty() || !card.billingSubtitleInfo.isNullOrEmpty()) 0.65f else 1f
    val isBorderless = card.renderHint?.style == RenderHintStyle.Borderless
    // A card with no CTA gives null here, so it never counts as a plan change.
    val isPlanChange = card.cta?.action == PlanChangeType.Change
    // The CTA spans the whole card on compact screens and on cards that are neither borderless nor a plan change.
    val fillAvailableWidth = adaptiveValue(compact = true, expanded = false) || !isBorderless && !isPlanChange
    val colors = Theme.colorScheme
    // These checks use equality with a freshly built hint, so they match on the hint's value, not
    // on the same instance. A null hint, or any other style, falls through to the plain card
    // background.
    val backgroundColor = when (card.renderHint) {
        RenderHint(RenderHintStyle.Border) -> colors.accent.primary
        RenderHint(RenderHintStyle.BorderAddOn) -> colors.core.secondary
        else -> colors.background.card
    }
    // Only the Border and BorderAddOn hints get a visible 1dp accent stroke. All other hints get a
    // 0dp stroke in the card color, so the same modifier chain applies in every case.
    val border = if (card.renderHint != RenderHint(RenderHintStyle.Border) && card.renderHint != RenderHint(RenderHintStyle.BorderAddOn)) {
        BorderStroke(0.dp, colors.background.card)
    } else {
        BorderStroke(1.dp, colors.accent.primary)
    }

    // Holds the column width in pixels. It starts at 0, so on the first composition the CTA's
    // minimum width is 0dp. The value is filled in once onGloballyPositioned reports a size and
    // the card recomposes.
    var scrollOffset by remember { mutableIntStateOf(0) }
    // Children are stacked in order: the highlight layer first, then the padded inner background
    // with its border, then the content column on top.
    Box(
        modifier = Modifier
            .testTag("card-view")
            .semantics(mergeDescendants = true) {},
    ) {
        // Highlight layer that shows above the bordered card through its top padding.
        Box(
            modifier = Modifier
                .background(backgroundColor, RoundedCornerShape(cardCornerRadius))
                .fillMaxSize(),
        )
        // Unless the card is borderless, the top padding of borderOffset leaves a strip of the
        // highlight layer visible above this layer's rounded shape.
        Box(
            modifier = Modifier
                .padding(top = if (card.renderHint?.style == RenderHintStyle.Borderless) 0.dp else borderOffset)
                .background(colors.background.card, RoundedCornerShape(borderCornerRadius))
                .fillMaxSize()
                .border(border, RoundedCornerShape(borderCornerRadius)),
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = verticalPadding,
                    horizontal = horizontalPadding,
                )
                .onGloballyPositioned { scrollOffset = it.size.width },
        ) {
            // The title row and the billing column share this Box and overlap. They are kept apart
            // only by the title's alpha fraction and the billing column's 35% end-aligned width.
            Box(
                modifier = Modifier.fillMaxWidth(),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(fraction = alpha),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The spacer is added only together with the icon, so a card without an
                        // icon has no leading gap before its title.
                        if (card.icon.isNotNullOrEmpty()) {
                            CardLogo(
                                text = card.icon,
                            )
                            Spacer(Modifier.width(iconSpacing))
                        }
                        CardTitle(
                            text = card.title,
                            modifier = Modifier.testTag("card-title"),
                        )
                    }
                }
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.CenterEnd,
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(0.35f)
                            .padding(top = billingInfoSpacing),
                        verticalArrangement = Arrangement.spacedBy(billingInfoSpacing),
                        horizontalAlignment = Alignment.End,
                    ) {
                        // Both billing texts are passed on as they are, even when null or empty.
                        CardBillingHeadlineInfo(
                            text = card.billingHeadlineInfo,
                            modifier = Modifier.testTag("billing-headline-info"),
                        )
                        CardBillingSubtitleInfo(
                            text = card.billingSubtitleInfo,
                            modifier = Modifier.testTag("billing-subtitle-info"),
                        )
                    }
                }
            }

            // The spacing before the description is added only when there is a description. This
            // way an empty description adds no height.
            if (card.description.isNotNullOrEmpty()) {
                Spacer(Modifier.height(mediumSpacing))
                CardDescription(
                    text = card.description,
                    modifier = Modifier.testTag("card-description"),
                )
            }
            // Pushes the CTA to the bottom of the card.
            Spacer(Modifier.weight(1f))
            // Without a CTA, no spacing or button is added below the description.
            if (card.cta != null) {
                Spacer(Modifier.height(ctaSpacing))
                TextElementWithVisibility(card.cta.text) {
                    ButtonPrimary(
                        onClick = callback,
                        text = card.cta.text ?: "",
                        icon = null,
                        modifier = (
                            if (fillAvailableWidth) {
                                Modifier.fillMaxWidth()
                            } else {
                                // Sets the minimum width to 40% of the measured column width. For
                                // example, with a 1000px column and a density of 2.5, this gives
                                // 400px, which is 160dp.
                                Modifier.widthIn(min = scrollOffset.percentageWidthInDp(0.4f))
                            }
                            ).testTag("card-view-cta"),
                    )
                }
            }
        }
    }
}

@Composable
fun Int.percentageWidthInDp(percentage: Float): Dp =
    with(LocalDensity.current) {
        (this@percentageWidthInDp * percentage).toDp()
    }
