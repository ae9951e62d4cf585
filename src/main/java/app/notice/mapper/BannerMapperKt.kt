/*
 * Converts two billing responses, PlansAndPayments and ProductsCards, into the same
 * PlansAndPaymentsUiModel. The two public entry points, toPlanModel and toNoticeModel, walk
 * sections and then cards, translating render styles, CTAs and action enums into UI types. On the
 * ProductsCards path, the warnings are scanned once for a churn-reduction flag. That flag is
 * passed to each section mapping, which may drop the section, and the warnings themselves are
 * mapped too. Missing ProductsCards text usually becomes an empty string, and a null CTA behaviour
 * or action becomes PlanChangeType.None.
 */
package app.notice.mapper

import app.billing4.PlanAction
import app.billing4.PlanChangeType
import app.billing4.PlansAndPayments
import app.billing4.ProductsCards
import app.notice.mapper.PlansAndPaymentsUiModel.CtaUiModel
import app.notice.mapper.PlansAndPaymentsUiModel.SectionUiModel
import app.notice.mapper.PlansAndPaymentsUiModel.SectionUiModel.CardUiModel
import app.notice.mapper.PlansAndPaymentsUiModel.SectionUiModel.RenderHintUiModel
import app.notice.mapper.PlansAndPaymentsUiModel.SectionUiModel.RenderHintUiModel.RenderHintStyle as RenderStyle
import app.notice.mapper.PlansAndPaymentsUiModel.WarningUiModel

/**
 * Both behaviour and action are reached through safe calls. If either is null, action becomes
 * PlanChangeType.None while type stays null.
 */
private fun PlansAndPayments.Cta.mapPlanCta(): CtaUiModel =
    CtaUiModel(
        text = text,
        action = behaviour?.action?.mapChangeType() ?: PlanChangeType.None,
        type = behaviour?.type
    )

/**
 * Matches mapPlanCta but translates through mapChangeKind, whose wider action set includes
 * UpdatePayment, Upsell, Keep and Render.
 */
private fun ProductsCards.Cta.mapNoticeCta(): CtaUiModel =
    CtaUiModel(
        text = text,
        action = behaviour?.action?.mapChangeKind() ?: PlanChangeType.None,
        type = behaviour?.type
    )

/**
 * Unlike the notice card, this always builds a CtaUiModel, even when cta is null. A card without a
 * CTA therefore gets null text and type, action None, and an empty sku.
 */
private fun PlansAndPayments.Section.Card.mapPlanBannerItem(): CardUiModel =
    CardUiModel(
        order = order,
        billingHeadlineInfo = billingHeadlineInfo,
        billingSubtitleInfo = billingSubtitleInfo,
        renderHint = RenderHintUiModel(
            style = when (renderHint?.style) {
                // This when is used as an expression, so it must stay exhaustive, and each new
                // source style needs a branch here.
                PlansAndPayments.Section.RenderHint.RenderStyle.Border -> RenderStyle.Border
                PlansAndPayments.Section.RenderHint.RenderStyle.BorderAddOn -> RenderStyle.BorderAddOn
                PlansAndPayments.Section.RenderHint.RenderStyle.Borderless -> RenderStyle.Borderless
                null -> null
            }
        ),
        icon = icon,
        title = title,
        description = description,
        cta = CtaUiModel(
            text = cta?.text,
            action = cta?.behaviour?.action?.mapChangeType() ?: PlanChangeType.None,
            type = cta?.behaviour?.type
        ),
        sku = cta?.behaviour?.sku ?: ""
    )

/**
 * The notice card has no order of its own, so order is always null. A null title becomes "", and a
 * missing cta stays null instead of becoming an empty CtaUiModel.
 */
private fun ProductsCards.Section.Card.mapNoticeBannerItem(): CardUiModel =
    CardUiModel(
        order = null,
        billingSubtitleInfo = billingSubtitleInfo,
        billingHeadlineInfo = billingHeadlineInfo,
        renderHint = RenderHintUiModel(
            style = when (renderHint?.style) {
                ProductsCards.Section.RenderHint.RenderHintStyle.Border -> RenderStyle.Border
                ProductsCards.Section.RenderHint.RenderHintStyle.BorderAddOn -> RenderStyle.BorderAddOn
                ProductsCards.Section.RenderHint.RenderHintStyle.Borderless -> RenderStyle.Borderless
                // Only the ProductsCards styles include AlertBannerBorderless, so only notice
                // cards and sections can carry it.
                ProductsCards.Section.RenderHint.RenderHintStyle.AlertBannerBorderless -> RenderStyle.AlertBannerBorderless
                null -> null
            }
        ),
        icon = icon,
        title = title ?: "",
        description = description,
        cta = cta?.mapNoticeCta(),
        sku = cta?.behaviour?.sku ?: ""
    )

//region section
fun PlansAndPayments.Section.toBanner(): SectionUiModel =
    SectionUiModel(
        title = title,
        renderHint = RenderHintUiModel(
            style = when (renderHint?.style) {
                PlansAndPayments.Section.RenderHint.RenderStyle.Border -> RenderStyle.Border
                PlansAndPayments.Section.RenderHint.RenderStyle.BorderAddOn -> RenderStyle.BorderAddOn
                PlansAndPayments.Section.RenderHint.RenderStyle.Borderless -> RenderStyle.Borderless
                null -> null
            }
        ),
        cta = cta?.mapPlanCta(),
        order = order,
        cards = cards.map { it.mapPlanBannerItem() },
        subtitle = subtitle
    )

/**
 * A null return lets mapNotNull in toNoticeModel omit the section. With one churn-reduction
 * warning, an AlertBannerBorderless section is omitted. With no such warning, that same section is
 * kept with the AlertBannerBorderless style.
 */
private fun ProductsCards.Section.toNoticeBanner(
    isChurnReductionInWarnings: Boolean,
): SectionUiModel? {
    // Alert banner sections are dropped when a churn-reduction warning is present.
    if (isChurnReductionInWarnings &&
        renderHint?.style == ProductsCards.Section.RenderHint.RenderHintStyle.AlertBannerBorderless
    ) {
        return null
    }

    // The section's tagline becomes the UI title. A null tagline or subtitle is replaced with "".
    return SectionUiModel(
        title = tagline ?: "",
        renderHint = RenderHintUiModel(
            style = when (renderHint?.style) {
                ProductsCards.Section.RenderHint.RenderHintStyle.Border -> RenderStyle.Border
                ProductsCards.Section.RenderHint.RenderHintStyle.BorderAddOn -> RenderStyle.BorderAddOn
                ProductsCards.Section.RenderHint.RenderHintStyle.Borderless -> RenderStyle.Borderless
                ProductsCards.Section.RenderHint.RenderHintStyle.AlertBannerBorderless -> RenderStyle.AlertBannerBorderless
                null -> null
            }
        ),
        cta = cta?.mapNoticeCta(),
        order = order,
        cards = cards.map { it.mapNoticeBannerItem() },
        subtitle = subtitle ?: ""
    )
}

/**
 * This is an exhaustive one-to-one mapping of the three warning types.
 */
private fun ProductsCards.Warning.WarningType.mapWarningType(): WarningUiModel.WarningType =
    when (this) {
        ProductsCards.Warning.WarningType.Info -> WarningUiModel.WarningType.Info
        ProductsCards.Warning.WarningType.Alert -> WarningUiModel.WarningType.Alert
        ProductsCards.Warning.WarningType.Unknown -> WarningUiModel.WarningType.Unknown
    }

/**
 * A null tagline becomes "". The CTA stays null when absent, and type is required, so it is always
 * mapped.
 */
private fun ProductsCards.Warning.mapNoticeGroup(): WarningUiModel =
    WarningUiModel(
        tagline = tagline ?: "",
        cta = cta?.mapNoticeCta(),
        type = type.mapWarningType()
    )
//endregion

fun PlansAndPayments.toPlanModel(): PlansAndPaymentsUiModel =
    PlansAndPaymentsUiModel(
        sections = sections.map { it.toBanner() }
    )

/**
 * The flag is computed once, before any section is mapped, so every section is checked against the
 * same value. Every warning is still mapped, churn-reduction ones included.
 */
fun ProductsCards.toNoticeModel(): PlansAndPaymentsUiModel {
    val hasChurnReductionWarning = warnings.any { it.isChurnReductionWarning }
    return PlansAndPaymentsUiModel(
        sections = sections.mapNotNull { it.toNoticeBanner(hasChurnReductionWarning) },
        warnings = warnings.map { it.mapNoticeGroup() }
    )
}

/**
 * Each of the six plan actions maps to the same-named PlanChangeType. A null action never reaches
 * this, because callers use safe calls and fall back to None.
 */
private fun PlanAction.mapChangeType(): PlanChangeType =
    when (this) {
        PlanAction.Cancel -> PlanChangeType.Cancel
        PlanAction.Upgrade -> PlanChangeType.Upgrade
        PlanAction.Change -> PlanChangeType.Change
        PlanAction.Restart -> PlanChangeType.Restart
        PlanAction.Downgrade -> PlanChangeType.Downgrade
        PlanAction.None -> PlanChangeType.None
    }

/**
 * There is no None branch. On this path None comes only from the callers' fallback when behaviour
 * or action is null.
 */
private fun ProductsCards.Cta.Behaviour.BehaviourAction.mapChangeKind(): PlanChangeType =
    when (this) {
        ProductsCards.Cta.Behaviour.BehaviourAction.Cancel -> PlanChangeType.Cancel
        ProductsCards.Cta.Behaviour.BehaviourAction.Upgrade -> PlanChangeType.Upgrade
        ProductsCards.Cta.Behaviour.BehaviourAction.Change -> PlanChangeType.Change
        ProductsCards.Cta.Behaviour.BehaviourAction.Restart -> PlanChangeType.Restart
        ProductsCards.Cta.Behaviour.BehaviourAction.Downgrade -> PlanChangeType.Downgrade
        ProductsCards.Cta.Behaviour.BehaviourAction.UpdatePayment -> PlanChangeType.UpdatePayment
        ProductsCards.Cta.Behaviour.BehaviourAction.Upsell -> PlanChangeType.Upsell
        ProductsCards.Cta.Behaviour.BehaviourAction.Keep -> PlanChangeType.Keep
        ProductsCards.Cta.Behaviour.BehaviourAction.Render -> PlanChangeType.Render
    }
