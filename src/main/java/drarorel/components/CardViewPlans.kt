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
import com.dortano.ui.design.DesignTheme
import com.dortano.ui.design.components.button.ButtonPrimary
import drarorel.model.PlansUiModel.Section.CardUiModel
import drarorel.model.PlansUiModel.Section.RenderHint
import drarorel.model.PlansUiModel.Section.RenderHint.RenderHintStyle
import dimensions.DraroRelDimensions
import app.billing4.PlanChangeType
import screen.currentWidthClass
import windowsize.WidthClass

@Composable
internal fun CardViewPlans(
    card: CardUiModel,
    callback: () -> Unit,
) {
    // When billing info is present, the title row is limited to 65% of the width so it does not
    // run under the billing column, which takes the right 35%; otherwise the title may use the
    // full width.
    val alpha = if (!card.billingHeadlineInfo.isNullOrEmpty() || !card.billingSubtitleInfo.isNullOrEmpty()) 0.65f else 1f
    val isBorderless = card.renderHint?.style == RenderHintStyle.Borderless
    val isPlanChange = card.cta?.type == PlanChangeType.Change
    // The CTA spans the whole card on compact screens and on cards that are neither borderless nor a plan change.
    val fillAvailableWidth = currentWidthClass() == WidthClass.Compact || !isBorderless && !isPlanChange
    val colors = DesignTheme.colors
    // RenderHint is compared by equality, so a hint whose style matches but whose other fields
    // differ falls through to the plain background.
    val backgroundColor = when (card.renderHint) {
        RenderHint(RenderHintStyle.Border) -> colors.card.highlight
        RenderHint(RenderHintStyle.BorderAddOn) -> colors.card.addOnHighlight
        else -> colors.card.background
    }
    // Cards without a Border or BorderAddOn hint still get a stroke, 0 dp wide in the background
    // color, so the border modifier always has a value.
    val border = if (card.renderHint != RenderHint(RenderHintStyle.Border) && card.renderHint != RenderHint(RenderHintStyle.BorderAddOn)) {
        BorderStroke(0.dp, colors.card.background)
    } else {
        BorderStroke(1.dp, colors.card.border)
    }

    // Holds the measured Column width in pixels; it starts at 0 until the first layout.
    var scrollOffset by remember { mutableIntStateOf(0) }
    Box(
        modifier = Modifier
            .testTag("card-view")
            .semantics(mergeDescendants = true) {},
    ) {
        // Highlight layer that shows above the bordered card through its top padding.
        Box(
            modifier = Modifier
                .background(backgroundColor, RoundedCornerShape(DraroRelDimensions.cardCornerRadius))
                .fillMaxSize(),
        )
        // Inset from the top by borderOffset unless borderless, so a strip of the highlight layer
        // stays visible above this card.
        Box(
            modifier = Modifier
                .padding(top = if (card.renderHint?.style == RenderHintStyle.Borderless) 0.dp else DraroRelDimensions.borderOffset)
                .background(colors.card.background, RoundedCornerShape(DraroRelDimensions.borderCornerRadius))
                .fillMaxSize()
                .border(border, RoundedCornerShape(DraroRelDimensions.borderCornerRadius)),
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = DraroRelDimensions.verticalPadding,
                    horizontal = DraroRelDimensions.horizontalPadding,
                )
                .onGloballyPositioned { scrollOffset = it.size.width },
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The same value serves here as a width fraction, not as transparency.
                Row(
                    modifier = Modifier.fillMaxWidth(fraction = alpha),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        if (card.icon.isNotNullOrEmpty()) {
                            CardLogo(
                                data = card.icon,
                            )
                            Spacer(Modifier.width(DraroRelDimensions.iconSpacing))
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
                    // Aligned to the end of the full-width Box, so billing info sits on the right
                    // and overlaps the title row's area only beyond its 65% limit.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(0.35f)
                            .padding(top = DraroRelDimensions.billingInfoSpacing),
                        verticalArrangement = Arrangement.spacedBy(DraroRelDimensions.billingInfoSpacing),
                        horizontalAlignment = Alignment.End,
                    ) {
                        CardBillingHeadlineInfo(
                            headLineText = card.billingHeadlineInfo,
                            modifier = Modifier.testTag("billing-headline-info"),
                        )
                        CardBillingSubtitleInfo(
                            priceInfo = card.billingSubtitleInfo,
                            modifier = Modifier.testTag("billing-subtitle-info"),
                        )
                    }
                }
            }

            // The description and its leading spacer are left out together when the description is
            // null or empty, so no gap remains.
            if (card.description.isNotNullOrEmpty()) {
                Spacer(Modifier.height(DraroRelDimensions.mediumSpacing))
                CardDescription(
                    text = card.description,
                    modifier = Modifier.testTag("card-description"),
                )
            }
            // Pushes the CTA to the bottom of the card.
            Spacer(Modifier.weight(1f))
            if (card.cta != null) {
                Spacer(Modifier.height(DraroRelDimensions.ctaSpacing))
                // card.cta is a stable val, so the smart cast from the null check above lets
                // cta.text be read directly; an absent text is passed to the button as an empty
                // string.
                TextElementWithVisibility(card.cta.text) {
                    ButtonPrimary(
                        onClick = callback,
                        text = card.cta.text ?: "",
                        icon = null,
                        modifier = (
                            if (fillAvailableWidth) {
                                Modifier.fillMaxWidth()
                            } else {
                                // The minimum is 40% of the Column's measured width in pixels,
                                // converted to dp; e.g. a 1000 px Column at density 2.5 gives 400
                                // px, so 160 dp. Before the first layout pass scrollOffset is 0,
                                // so there is no minimum until it is measured.
                                Modifier.widthIn(min = scrollOffset.percentageWidthInDp(0.4f))
                            }
                            ).testTag("card-view-cta"),
                    )
                }
            }
        }
    }
}

/**
 * Converts this pixel count times percentage to dp using the current composition density.
 */
@Composable
fun Int.percentageWidthInDp(percentage: Float): Dp =
    with(LocalDensity.current) {
        (this@percentageWidthInDp * percentage).toDp()
    }
