/*
 * Converts a PlansAndPaymentsDto tree into the PlansAndPayments model top-down: toAccountModel
 * maps the additional info and each section, each section maps its cards, render hint and call to
 * action, and each card maps its own. A null title, subtitle or card description becomes an empty
 * string, while other nullable values pass through as null. The functions share no state, so they
 * can be called in any order.
 */
package app.profiles.subscription

import app.billing4.PlanAction as PlanChangeType
import app.billing4.PlansAndPayments
import app.billing4.PlansAndPayments.AdditionalInfo
import app.billing4.PlansAndPayments.Cta
import app.billing4.PlansAndPayments.Section
import app.partner.transactions.AdditionalInfoDto
import app.partner.transactions.CtaDto
import app.partner.transactions.PlanAction
import app.partner.transactions.PlansAndPaymentsDto
import app.partner.transactions.SectionDto

/**
 * Maps each PlanAction case to the PlanChangeType of the same name; because this when is an
 * expression with no else, a new DTO case will not compile until it is mapped here.
 */
private fun PlanAction.toChangeType(): PlanChangeType = when (this) {
    PlanAction.Upgrade -> PlanChangeType.Upgrade
    PlanAction.Downgrade -> PlanChangeType.Downgrade
    PlanAction.Cancel -> PlanChangeType.Cancel
    PlanAction.Change -> PlanChangeType.Change
    PlanAction.Restart -> PlanChangeType.Restart
    PlanAction.None -> PlanChangeType.None
}

private fun AdditionalInfoDto.toPriceDetails(): AdditionalInfo = AdditionalInfo(
    hasOffer = hasOffer,
    subscribed = subscribed,
    hasUpgradablePlans = hasUpgradablePlans,
    hasLapsingPlans = hasLapsingPlans,
)

/**
 * The Behaviour object is always built, even when behaviour is null; in that case action, type and
 * sku are all null.
 */
public fun CtaDto.toSubscriptionModel(): Cta = Cta(
    text = text,
    behaviour = Cta.Behaviour(
        action = behaviour?.action?.toChangeType(),
        type = behaviour?.type,
        sku = behaviour?.sku,
    ),
    order = order,
    accessibilityLabelKey = accessibilityLabelKey,
    labelKey = labelKey,
    labelParameters = labelParameters,
    parentBehaviour = parentBehaviour,
    renderHint = renderHint,
    selected = selected,
)

private fun SectionDto.CardDto.toPromotionModel(): Section.Card = Section.Card(
    title = title,
    description = description ?: "",
    icon = icon,
    billingHeadlineInfo = billingHeadlineInfo,
    billingSubtitleInfo = billingSubtitleInfo,
    cta = cta?.toSubscriptionModel(),
    markerType = markerType,
    renderHint = renderHint?.toBorderModel(),
    staticId = staticId,
    order = order,
)

private fun SectionDto.RenderHintDto.toBorderModel(): Section.RenderHint = Section.RenderHint(
    style = when (style) {
        // A missing style stays null rather than falling back to one of the border styles.
        null -> null
        SectionDto.RenderHintDto.StyleDto.Border -> Section.RenderHint.RenderStyle.Border
        SectionDto.RenderHintDto.StyleDto.BorderAddon -> Section.RenderHint.RenderStyle.BorderAddOn
        SectionDto.RenderHintDto.StyleDto.Borderless -> Section.RenderHint.RenderStyle.Borderless
    },
)

/**
 * Cards keep their DTO order; for example, a null title and subtitle both become "" while a null
 * render hint or CTA stays null.
 */
private fun SectionDto.toProductModel(): Section = Section(
    id = id,
    title = title ?: "",
    order = order,
    renderHint = renderHint?.toBorderModel(),
    cards = cards.map { it.toPromotionModel() },
    cta = cta?.toSubscriptionModel(),
    subtitle = subtitle ?: "",
)

public fun PlansAndPaymentsDto.toAccountModel(): PlansAndPayments = PlansAndPayments(
    additionalInfo = additionalInfo.toPriceDetails(),
    sections = sections.map { it.toProductModel() },
)
