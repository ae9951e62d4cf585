/*
 * Draws plan-and-payment warning cards in two layouts: a medium card laid out as one row, and a
 * compact card laid out as a column. Each public WarningMedium and WarningCompact overload accepts
 * either a section model or a warning model. From that model it picks the text, the icon and the
 * call-to-action label, and builds a click lambda. It then hands these to a shared content
 * composable. Every click ends in sectionCtaClicked, which receives the call-to-action's action,
 * or null when the model has no call-to-action.
 */
package drarorel.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp

import com.dortano.ui.core.compose.TextElementWithVisibility
import com.dortano.ui.core.compose.mediumStyle
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimary

import plans.payments.PlansAndPaymentsActions
import app.notice.mapper.PlansAndPaymentsUiModel
import app.billing4.PlanChangeType
import drawableres.R
import dimensions.warningCornerRadius
import dimensions.getWarningHorizontalPadding
import dimensions.warningIconSpacing
import dimensions.warningVerticalPadding

// Callback that ignores all events.
private val NoOpEventCallback = object : PlansAndPaymentsActions {
    override fun cardClicked(cardUiModel: PlansAndPaymentsUiModel.SectionUiModel.CardUiModel) = Unit
    override fun sectionCtaClicked(action: PlanChangeType?) = Unit
}

/**
 * A section always shows the alert icon. A missing cta becomes an empty label. The
 * BoxWithConstraintsScope receiver lets the code read maxWidth, so the button's minimum width is
 * 30% of the space available: a 400dp box gives 120dp.
 */
@Composable
private fun BoxWithConstraintsScope.mediumSectionLayout(
    section: PlansAndPaymentsUiModel.SectionUiModel,
    actions: PlansAndPaymentsActions,
) {
    mediumWarningContent(
        text = section.title,
        icon = R.drawable.icon_alert_circle_solid,
        ctaText = section.cta?.text.orEmpty(),
        buttonWidth = maxWidth * 0.3f,
        onClick = { dispatchSectionAction(actions, section) },
    )
}

/**
 * The icon depends on the warning type: Alert shows the alert circle, and every other type shows
 * the badge icon. Sizing and the empty-label fallback work the same as in the section layout.
 */
@Composable
private fun BoxWithConstraintsScope.mediumWarningLayout(
    warning: PlansAndPaymentsUiModel.WarningUiModel,
    actions: PlansAndPaymentsActions,
) {
    mediumWarningContent(
        text = warning.tagline,
        icon = if (warning.type == PlansAndPaymentsUiModel.WarningUiModel.WarningType.Alert) {
            R.drawable.icon_alert_circle_solid
        } else {
            R.drawable.icon_procom_badge_solid
        },
        ctaText = warning.cta?.text.orEmpty(),
        buttonWidth = maxWidth * 0.3f,
        onClick = { dispatchWarningAction(actions, warning) },
    )
}

/**
 * The background and its rounded shape are applied before the padding, so the padding sits inside
 * the coloured card. SpaceBetween pushes the icon-and-title group to the start and the
 * call-to-action to the end.
 */
@Composable
private fun mediumWarningContent(
    text: String,
    icon: Int,
    ctaText: String,
    buttonWidth: Dp,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Theme.colorScheme.background.card,
                shape = RoundedCornerShape(warningCornerRadius)
            )
            .padding(
                vertical = warningVerticalPadding,
                horizontal = getWarningHorizontalPadding()
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This inner row keeps the icon and title side by side, as one unit, on the left of the
        // outer row.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                imageVector = ImageVector.vectorResource(icon),
                contentDescription = "warning"
            )
            Spacer(modifier = Modifier.width(warningIconSpacing))
            Title(text, Theme.colorScheme.text.primary, mediumStyle())
        }

        // The button is built inside the content lambda of TextElementWithVisibility, which also
        // receives the same label text.
        TextElementWithVisibility(ctaText) {
            mediumWarningButton(onClick, ctaText, buttonWidth)
        }
    }
}

/**
 * The caller's modifier goes on the BoxWithConstraints, so it sets the constraints that maxWidth
 * (and so the button width) comes from.
 */
@Composable
fun WarningMedium(
    warning: PlansAndPaymentsUiModel.WarningUiModel,
    eventCallback: PlansAndPaymentsActions,
    modifier: Modifier = Modifier
) {
    BoxWithConstraints(modifier = modifier) {
        mediumWarningLayout(warning, eventCallback)
    }
}

/**
 * This is the section-model counterpart of the overload above, with the same sizing behaviour.
 */
@Composable
fun WarningMedium(
    section: PlansAndPaymentsUiModel.SectionUiModel,
    eventCallback: PlansAndPaymentsActions,
    modifier: Modifier = Modifier
) {
    BoxWithConstraints(modifier = modifier) {
        mediumSectionLayout(section, eventCallback)
    }
}

/**
 * The action is read from the section's cta. When cta is null, null is passed on, which the
 * nullable parameter of sectionCtaClicked accepts.
 */
private fun dispatchSectionAction(
    actionsCallback: PlansAndPaymentsActions,
    section: PlansAndPaymentsUiModel.SectionUiModel
) {
    actionsCallback.sectionCtaClicked(section.cta?.action)
}

/**
 * A warning click also goes to sectionCtaClicked, since the actions interface shown has no
 * separate warning callback.
 */
private fun dispatchWarningAction(
    actionsCallback: PlansAndPaymentsActions,
    warning: PlansAndPaymentsUiModel.WarningUiModel
) {
    actionsCallback.sectionCtaClicked(warning.cta?.action)
}

/**
 * widthIn(min) sets only a lower bound, so a long label can widen the button past buttonWidth but
 * it never shrinks below it.
 */
@Composable
private fun mediumWarningButton(
    onClick: () -> Unit,
    ctaText: String,
    buttonWidth: Dp,
) {
    ButtonPrimary(onClick, ctaText, null, Modifier.widthIn(min = buttonWidth))
}

/**
 * The caller's modifier comes first in the chain, and the background and padding are added after
 * it. Unlike the medium row, the column does not fill width itself; its width comes from the
 * caller's modifier and its content.
 */
@Composable
private fun WarningCompactContent(
    text: String,
    icon: Int,
    ctaText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .background(
                color = Theme.colorScheme.background.card,
                shape = RoundedCornerShape(warningCornerRadius)
            )
            .padding(
                vertical = warningVerticalPadding,
                horizontal = getWarningHorizontalPadding()
            )
    ) {
        // The title row fills the column's width and centres the icon and text horizontally.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                imageVector = ImageVector.vectorResource(icon),
                contentDescription = "warning"
            )
            Spacer(modifier = Modifier.width(warningIconSpacing))
            Title(text, Theme.colorScheme.text.primary, mediumStyle())
        }

        TextElementWithVisibility(ctaText) {
            compactWarningButton(onClick, ctaText)
        }
    }
}

/**
 * No BoxWithConstraints is needed here, because the compact button fills the column instead of
 * taking a fraction of maxWidth.
 */
@Composable
fun WarningCompact(
    section: PlansAndPaymentsUiModel.SectionUiModel,
    eventCallback: PlansAndPaymentsActions,
    modifier: Modifier = Modifier
) {
    WarningCompactContent(
        text = section.title,
        icon = R.drawable.icon_alert_circle_solid,
        ctaText = section.cta?.text.orEmpty(),
        modifier = modifier,
        onClick = { dispatchCompactSectionAction(eventCallback, section) },
    )
}

/**
 * The icon rule matches the medium warning layout: Alert shows the alert circle, and any other
 * type shows the badge.
 */
@Composable
fun WarningCompact(
    warning: PlansAndPaymentsUiModel.WarningUiModel,
    eventCallback: PlansAndPaymentsActions,
    modifier: Modifier = Modifier
) {
    WarningCompactContent(
        text = warning.tagline,
        icon = if (warning.type == PlansAndPaymentsUiModel.WarningUiModel.WarningType.Alert) {
            R.drawable.icon_alert_circle_solid
        } else {
            R.drawable.icon_procom_badge_solid
        },
        ctaText = warning.cta?.text.orEmpty(),
        modifier = modifier,
        onClick = { dispatchCompactWarningAction(eventCallback, warning) },
    )
}

/**
 * Like the medium dispatch, this forwards the section's cta action, or null when cta is absent.
 */
private fun dispatchCompactSectionAction(
    actionsCallback: PlansAndPaymentsActions,
    section: PlansAndPaymentsUiModel.SectionUiModel
) {
    actionsCallback.sectionCtaClicked(section.cta?.action)
}

/**
 * The warning's cta action goes to the same sectionCtaClicked callback.
 */
private fun dispatchCompactWarningAction(
    actionsCallback: PlansAndPaymentsActions,
    warning: PlansAndPaymentsUiModel.WarningUiModel
) {
    actionsCallback.sectionCtaClicked(warning.cta?.action)
}

/**
 * The spacer reuses the vertical padding value to separate the button from the title row above it,
 * and the button then spans the full column width.
 */
@Composable
private fun compactWarningButton(
    onClick: () -> Unit,
    ctaText: String,
) {
    Spacer(modifier = Modifier.height(warningVerticalPadding))
    ButtonPrimary(onClick, ctaText, null, Modifier.fillMaxWidth())
}
