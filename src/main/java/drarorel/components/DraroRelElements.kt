/*
 * Compose building blocks for a plans-and-payments card: a text-and-icon change-plan row, a
 * primary badge button sized from its container, and styled extra-info and title texts. Each
 * public composable passes its possibly null text to TextElementWithVisibility and renders a
 * private content composable inside it. Each content composable falls back to an empty string when
 * the text is null. The primary button shares one MutableIntState between the column, which writes
 * the measured width, and the button, which reads it.
 */
package drarorel.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import adaptive.adaptiveValue
import com.dortano.ui.core.compose.boldStyle
import com.dortano.ui.core.compose.mediumStyle
import com.dortano.ui.core.compose.TextElementWithVisibility
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import dimensions.getCardHorizontalPadding
import dimensions.getCardVerticalPadding
import dimensions.getChangePlansButtonHeight
import dimensions.getChangePlansButtonInnerPadding
import dimensions.getChangePlansTextSize
import dimensions.getExtraInfoTextSize
import dimensions.iconSpacing
import dimensions.smallTextSize
import drawableres.DrawableResourceIds
import app.notice.mapper.PlansAndPaymentsUiModel.SectionUiModel

@Composable
fun ChangePlanCTA(text: String?, callback: () -> Unit) {
    // The same text goes both to the wrapper and to the content, so the content still has to
    // handle null itself.
    TextElementWithVisibility(text) {
        ChangePlanCTAContent(
            callback = callback,
            text = text
        )
    }
}

@Composable
private fun ChangePlanCTAContent(callback: () -> Unit, text: String?) {
    // Remembered so the same interaction source survives recomposition. Because it is passed to
    // clickable with a null indication, presses draw no ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(getChangePlansButtonHeight())
            .background(
                Color.Unspecified,
                shape = RoundedCornerShape(iconSpacing)
            )
            .semantics(false) {
                // The role is set here because clickable below receives no role argument. With
                // mergeDescendants false, this node does not merge its children's semantics into
                // itself.
                role = Role.Button
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = callback
            ).testTag("change-plan-cta"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // Text comes before the icon. Start padding on the text and end padding on the icon keep
        // both off the row edges while the pair stays centered.
        Text(
            text = text ?: "",
            color = Color.Black,
            fontSize = getChangePlansTextSize(),
            modifier = Modifier.padding(
                start = getChangePlansButtonInnerPadding()
            ),
            style = boldStyle()
        )
        // Tinted with the theme's primary icon colour, whatever colours the drawable itself uses.
        Image(
            painter = painterResource(DrawableResourceIds.changePlanCtaIcon),
            contentDescription = "",
            colorFilter = ColorFilter.tint(Theme.colorScheme.icon.primary),
            modifier = Modifier
                .padding(
                    end = getChangePlansButtonInnerPadding()
                )
        )
    }
}

@Composable
fun ChangePlanCTAButtonPrimary(
    section: SectionUiModel?,
    callback: () -> Unit
) {
    // True (compact) selects the full-width modifier below, and false (expanded) selects the
    // minimum-width modifier.
    val isPreTablet = adaptiveValue(compact = true, expanded = false)
    // Measured width of the container, used to size the button as a fraction of it
    val buttonWidth = remember {
        // Starts at 0, so on the first pass the minimum width is derived from 0. Once the size
        // callback writes the real width, the button recomposes because it reads this state during
        // composition.
        mutableIntStateOf(0)
    }
    // Read here only to decide visibility. The content reads the text again from the section.
    val text = section?.cta?.text
    // onSizeChanged comes after padding, so the stored width is the inner width in pixels, without
    // the horizontal card padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = getCardHorizontalPadding(),
                end = getCardHorizontalPadding(),
                bottom = getCardVerticalPadding()
            )
            .onSizeChanged { size ->
                buttonWidth.setButtonWidth(size.width)
            }
    ) {
        TextElementWithVisibility(text) {
            ChangePlanCTAButtonPrimaryContent(
                callback = callback,
                section = section,
                isPreTablet = isPreTablet,
                buttonWidth = buttonWidth
            )
        }
    }
}

@Composable
private fun ChangePlanCTAButtonPrimaryContent(
    callback: () -> Unit,
    section: SectionUiModel?,
    isPreTablet: Boolean,
    buttonWidth: MutableIntState
) {
    // A null section or cta yields an empty label.
    val text = section?.cta?.text ?: ""
    ButtonPrimaryBadge(
        onClick = callback,
        text = text,
        null,
        modifier = (if (isPreTablet) {
            Modifier.fillMaxWidth()
        } else {
            // The minimum width is a 0.4 share of the stored column width. For example, with 1000
            // stored, percentageWidthInDp receives 1000 and 0.4f.
            Modifier.widthIn(
                min = buttonWidth.readButtonWidth().percentageWidthInDp(
                    percentage = 0.4f
                )
            )
        }).testTag("change-plan-cta-button-primary"),
    )
}

/**
 * Reading value inside a composable subscribes that composition to later writes.
 */
private fun MutableIntState.readButtonWidth(): Int {
    return value
}

/**
 * Called from the size callback. Writing the same width again does not change the value.
 */
private fun MutableIntState.setButtonWidth(size: Int) {
    value = size
}

@Composable
fun ExtraInfoText(
    text: String?
) {
    TextElementWithVisibility(text) {
        ExtraInfoTextContent(
            text = text
        )
    }
}

@Composable
private fun ExtraInfoTextContent(text: String?) {
    Text(
        text = text ?: "",
        fontSize = getExtraInfoTextSize(),
        color = Color.Black,
        style = mediumStyle()
    )
}

/**
 * Defaults give the primary text colour, bold style and small text size. Any argument overrides
 * only that one attribute.
 */
@Composable
fun Title(
    text: String?,
    color: Color = Theme.colorScheme.text.primary,
    style: TextStyle = boldStyle(),
    fontSize: TextUnit = smallTextSize
) {
    TextElementWithVisibility(text) {
        TitleContent(
            text = text,
            color = color,
            fontSize = fontSize,
            style = style
        )
    }
}

@Composable
private fun TitleContent(
    text: String?,
    color: Color,
    fontSize: TextUnit,
    style: TextStyle
) {
    // The test tag is fixed, so every Title instance carries the same tag.
    Text(
        modifier = Modifier
            .testTag("tv_my_plan_title"),
        text = text ?: "",
        fontSize = fontSize,
        color = color,
        style = style
    )
}
