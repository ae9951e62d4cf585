/*
 * Turns billing product-card data into models for the IxviRix screen. Cards become IxviRixUiModel
 * values, and their CTAs become Cta models whose actions are PlanChangeType values. The section
 * list becomes a picker layout: none, toggle, buttons or tabs. toPickerContent picks the layout
 * from a feature flag and the sections. withCtaEnabled works on a card model that is already built
 * and recomputes its hasOffer against a given section.
 */
package app.ixvirix.mapping

import app.billing4.Cta
import app.billing4.PlanChangeType
import app.billing4.ProductsCards
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.feature.ixvirix.ui.IxviRixLayout
import com.dortano.feature.ixvirix.ui.SectionItem

/**
 * hasOffer is true only when all four checks pass. For example, action Upgrade, a non-empty sku, a
 * section selectionType other than None and disableButtons false give true. A Keep action gives
 * false. A missing cta also gives false, because its sku then counts as null.
 */
fun IxviRixUiModel.withCtaEnabled(
    productCardSection: ProductsCards.Section,
    disableButtons: Boolean
): IxviRixUiModel {
    return copy(
        hasOffer = cta?.behaviour?.action != PlanChangeType.Keep &&
                !cta?.behaviour?.sku.isNullOrEmpty() &&
                productCardSection.selectionType != ProductsCards.Section.SelectionType.None &&
                !disableButtons
    )
}

/**
 * Sections are sorted by ascending order before mapping. Each button uses the section's shortName
 * as its iconUrl and has an empty title.
 */
private fun List<ProductsCards.Section>.toButtonsSection(): IxviRixLayout.Buttons {
    return IxviRixLayout.Buttons(
        sections = sortedWith { section1, section2 ->
            compareValues(section1.order, section2.order)
        }.map { section ->
            SectionItem(title = "", iconUrl = section.shortName.orEmpty())
        }
    )
}

/**
 * Returns the supporting CTA only when exactly one card has one.
 */
fun List<ProductsCards.Section.Card>.findSingleCta(): Cta? =
    filter { it.supportingCta != null }
        .singleOrNull()
        ?.supportingCta
        ?.toCtaModel()
/**
 * Toggle reads the first and last sections, so an empty list throws NoSuchElementException. With a
 * single section, both sides show the same item.
 */
private fun ProductsCards.AdditionalInfo.SelectorType.toSectionContent(
    sections: List<ProductsCards.Section>
): IxviRixLayout = when(this) {
    ProductsCards.AdditionalInfo.SelectorType.None -> IxviRixLayout.None
    ProductsCards.AdditionalInfo.SelectorType.Toggle -> {
        IxviRixLayout.Toggle(
            left = SectionItem(title = "", iconUrl = sections.first().shortName.orEmpty()),
            right = SectionItem(title = "", iconUrl = sections.last().shortName.orEmpty())
        )
    }
    ProductsCards.AdditionalInfo.SelectorType.Buttons -> sections.toButtonsSection()
}

/**
 * With the template flag enabled, the layout depends on the number of sections
 * instead of the selector type.
 */
fun ProductsCards.toPickerContent(featureFlags: FeatureFlags): IxviRixLayout =
    if (featureFlags.isEnabled(FeatureFlag.IxviRixTemplateA)) {
        // Under the flag only the section count matters. For example, one section gives None even
        // when the selector type is Toggle.
        if (sections.size >= 2) sections.toTemplateSections() else IxviRixLayout.None
    } else {
        additionalInfo.selectorType.toSectionContent(sections)
    }

/**
 * Tabs sort sections by order, like the buttons layout does. Here the title is filled from the
 * section's icon and the iconUrl from its shortName.
 */
private fun List<ProductsCards.Section>.toTemplateSections(): IxviRixLayout.Tabs = IxviRixLayout.Tabs(
    sections = sortedWith { section1, section2 ->
        compareValues(section1.order, section2.order)
    }.map { section ->
        SectionItem(
            iconUrl = section.shortName.orEmpty(),
            title = section.icon.orEmpty()
        )
    },
)

/**
 * Each action maps one-to-one to the PlanChangeType of the same name. Because this when has no
 * else branch, a new BehaviourAction value needs a branch here.
 */
fun ProductsCards.Cta.Behaviour.BehaviourAction.toActionType(): PlanChangeType =
    when (this) {
        ProductsCards.Cta.Behaviour.BehaviourAction.Upgrade -> PlanChangeType.Upgrade
        ProductsCards.Cta.Behaviour.BehaviourAction.Downgrade -> PlanChangeType.Downgrade
        ProductsCards.Cta.Behaviour.BehaviourAction.Cancel -> PlanChangeType.Cancel
        ProductsCards.Cta.Behaviour.BehaviourAction.Change -> PlanChangeType.Change
        ProductsCards.Cta.Behaviour.BehaviourAction.Restart -> PlanChangeType.Restart
        ProductsCards.Cta.Behaviour.BehaviourAction.Keep -> PlanChangeType.Keep
        ProductsCards.Cta.Behaviour.BehaviourAction.UpdatePayment -> PlanChangeType.UpdatePayment
        ProductsCards.Cta.Behaviour.BehaviourAction.Upsell -> PlanChangeType.Upsell
        ProductsCards.Cta.Behaviour.BehaviourAction.Render -> PlanChangeType.Render
    }

fun ProductsCards.Cta.Behaviour.toActionModel(): Cta.Behaviour =
    Cta.Behaviour(
        action = action.toActionType(),
        type = type,
        sku = sku
    )

/**
 * A null text becomes an empty string. order is fixed at 0 and the label fields are left null, so
 * these CTAs carry no label data.
 */
fun ProductsCards.Cta.toCtaModel(): Cta =
    Cta(
        text = text.orEmpty(),
        behaviour = behaviour?.toActionModel(),
        order = 0,
        accessibilityLabelKey = null,
        labelKey = null,
        labelParameters = null,
        renderHint = null,
    )

fun ProductsCards.Section.Card.DescriptionEntry.toBenefit() =
    IxviRixUiModel.DescriptionEntry(
        icon = icon,
        text = text
    )

/**
 * highlighted is set whenever a headliner exists. hasSectionCta drops the card's own
 * supportingCta. sku comes from the main CTA's behaviour. rsnProductImage repeats productImage
 * only when isRsnIxviRix is true.
 */
fun ProductsCards.Section.Card.toCardModel(
    isRsnIxviRix: Boolean = false,
    hasSectionCta: Boolean = false
): IxviRixUiModel = IxviRixUiModel(
    eyebrow = eyebrow,
    title = title.orEmpty(),
    highlighted = headliner != null,
    staticId = staticId.orEmpty(),

    headliner = headliner,
    description = description.orEmpty(),
    descriptionEntries = descriptionEntries.map { it.toBenefit() },
    billingAlternateHeadlineInfo = billingAlternateHeadlineInfo.orEmpty(),
    billingHeadlineInfo = billingHeadlineInfo.orEmpty(),

    billingHeadlineDescription = billingHeadlineDescription,
    additionalHeadlineInfo = additionalHeadlineInfo,
    billingHeadlineDisclaimer = billingHeadlineDisclaimer,

    cta = cta?.toCtaModel(),
    supportingCta = if (hasSectionCta) null else supportingCta?.toCtaModel(),
    disclaimer = disclaimer.orEmpty(),

    sku = cta?.behaviour?.sku,
    productIcon = productImage,
    productNameIcon = icon,
    hasOffer = hasOffer,
    rsnProductImage = if (isRsnIxviRix) productImage else null
)

/**
 * Builds a plain card that is never highlighted and has no CTA, sku or offer. Unlike toCardModel,
 * its staticId is null rather than an empty string.
 */
fun ProductsCards.Section.HighlightedCard.toFallbackCard(): IxviRixUiModel =
    IxviRixUiModel(
        eyebrow = eyebrow,
        title = title.orEmpty(),
        highlighted = false,
        staticId = null,
        headliner = null,
        description = description.orEmpty(),
        descriptionEntries = descriptionEntries.map { it.toBenefit() },
        billingAlternateHeadlineInfo = "",
        disclaimer = "",
        cta = null,
        sku = null,
        hasOffer = false
    )
