/*
 * Converts a paywall ProductsCardsDto response into the ProductsCards model through a tree of
 * extension functions. toPaywall is the entry point, and toCardSection is also callable from
 * outside the file. Control descends from the root into additional info, sections, CTAs and
 * warnings; sections descend into cards, highlighted cards, terms and render hints. Every CTA,
 * wherever it appears, passes through toPaywallSection and then into behaviour, analytics and HTTP
 * mapping. Most absent lists become empty lists, and readOnly and highlighted treat null as false.
 * Unmatched selector, selection and warning types fall back to None or Unknown, while render-hint
 * style and billing type fall back to null.
 */
package app.paywall.mapping

import app.billing4.ProductsCards
import paywall2.ProductsCardsDto

/**
 * Copies the HTTP method and path unchanged; used by both the main behaviour and on-success
 * behaviours.
 */
private fun ProductsCardsDto.CtaDto.BehaviourDto.HttpDto.toProductPrice(): ProductsCards.Cta.Behaviour.Http =
    ProductsCards.Cta.Behaviour.Http(method, path)

private fun ProductsCardsDto.CtaDto.AnalyticsDto.toAction(): ProductsCards.Cta.Analytics =
    ProductsCards.Cta.Analytics(category)

/**
 * Maps each action constant to the model constant of the same name. The when has no else branch,
 * so adding a DTO constant stops compilation until it is mapped here.
 */
private fun ProductsCardsDto.CtaDto.BehaviourDto.ActionDto.toChangeType(): ProductsCards.Cta.Behaviour.BehaviourAction =
    when (this) {
        ProductsCardsDto.CtaDto.BehaviourDto.ActionDto.Upgrade -> ProductsCards.Cta.Behaviour.BehaviourAction.Upgrade
        ProductsCardsDto.CtaDto.BehaviourDto.ActionDto.Downgrade -> ProductsCards.Cta.Behaviour.BehaviourAction.Downgrade
        ProductsCardsDto.CtaDto.BehaviourDto.ActionDto.Cancel -> ProductsCards.Cta.Behaviour.BehaviourAction.Cancel
        ProductsCardsDto.CtaDto.BehaviourDto.ActionDto.Change -> ProductsCards.Cta.Behaviour.BehaviourAction.Change
        ProductsCardsDto.CtaDto.BehaviourDto.ActionDto.Restart -> ProductsCards.Cta.Behaviour.BehaviourAction.Restart
        ProductsCardsDto.CtaDto.BehaviourDto.ActionDto.Keep -> ProductsCards.Cta.Behaviour.BehaviourAction.Keep
        ProductsCardsDto.CtaDto.BehaviourDto.ActionDto.UpdatePayment -> ProductsCards.Cta.Behaviour.BehaviourAction.UpdatePayment
        ProductsCardsDto.CtaDto.BehaviourDto.ActionDto.Upsell -> ProductsCards.Cta.Behaviour.BehaviourAction.Upsell
        ProductsCardsDto.CtaDto.BehaviourDto.ActionDto.Render -> ProductsCards.Cta.Behaviour.BehaviourAction.Render
    }

/**
 * Unlike the main behaviour, the action here is optional and stays null when absent, as does http.
 */
private fun ProductsCardsDto.CtaDto.BehaviourDto.BehaviourOnSuccessDto.toProductOption(): ProductsCards.Cta.Behaviour.BehaviourOnSuccess =
    ProductsCards.Cta.Behaviour.BehaviourOnSuccess(
        action?.toChangeType(),
        type,
        http?.toProductPrice(),
        slug
    )

/**
 * readOnly == true turns a null flag into false. Both the single behaviourOnSuccess and the
 * behavioursOnSuccess list are carried, and the list stays null rather than empty when absent. The
 * action is required here, unlike on success.
 */
private fun ProductsCardsDto.CtaDto.BehaviourDto.toProduct(): ProductsCards.Cta.Behaviour =
    ProductsCards.Cta.Behaviour(
        action.toChangeType(),
        confirmationMessage,
        sku,
        currentSku,
        type,
        readOnly == true,
        behaviourOnSuccess?.toProductOption(),
        behavioursOnSuccess?.map { it.toProductOption() },
        requiredContentSegments,
        playoutContentSegments,
        slug,
        http?.toProductPrice()
    )

/**
 * Shared by cards, sections, warnings and top-level CTAs; a missing behaviour or analytics block
 * stays null.
 */
private fun ProductsCardsDto.CtaDto.toPaywallSection(): ProductsCards.Cta =
    ProductsCards.Cta(text, behaviour?.toProduct(), analytics?.toAction())

private fun ProductsCardsDto.SectionDto.CardDto.DescriptionEntryDto.toFeature(): ProductsCards.Section.Card.DescriptionEntry =
    ProductsCards.Section.Card.DescriptionEntry(
        icon,
        text
    )

// The parameter between hasOffer and renderHint keeps its default value.
internal fun ProductsCardsDto.SectionDto.CardDto.toCardSection(): ProductsCards.Section.Card =
    ProductsCards.Section.Card(
        title, description,
        descriptionEntries?.map { it.toFeature() } ?: listOf(),
        icon, billingHeadlineInfo, billingSubtitleInfo,
        cta?.toPaywallSection(),
        supportingCta?.toPaywallSection(), staticId,
        disclaimer, billingAlternateHeadlineInfo,
        headliner, hasOffer,
        renderHint = renderHint?.toBorder(),
        eyebrow = eyebrow,
        billingHeadlineDescription = billingHeadlineDescription,
        additionalHeadlineInfo = additionalHeadlineInfo,
        billingHeadlineDisclaimer = billingHeadlineDisclaimer, productImage = productImage,
        highlighted = highlighted == true

    )

/**
 * Reuses the card description-entry mapping; absent entries become an empty list.
 */
private fun ProductsCardsDto.SectionDto.HighlightedCardDto.toBanner(): ProductsCards.Section.HighlightedCard =
    ProductsCards.Section.HighlightedCard(
        eyebrow,
        title,
        description,
        descriptionEntries?.map { it.toFeature() } ?: listOf()
    )

private fun ProductsCardsDto.SectionDto.TermsDto.toLayout(): ProductsCards.Section.Terms =
    ProductsCards.Section.Terms(url = url, text = text)

/**
 * The receiver is nullable, so a section without a selection type gets None, the same as an
 * explicit None.
 */
private fun ProductsCardsDto.SectionDto.SelectionTypeDto?.toCardType(): ProductsCards.Section.SelectionType =
    when (this) {
        ProductsCardsDto.SectionDto.SelectionTypeDto.Multiple -> ProductsCards.Section.SelectionType.Multiple
        ProductsCardsDto.SectionDto.SelectionTypeDto.Single -> ProductsCards.Section.SelectionType.Single
        ProductsCardsDto.SectionDto.SelectionTypeDto.None -> ProductsCards.Section.SelectionType.None
        null -> ProductsCards.Section.SelectionType.None
    }

/**
 * Whenever this is called, a RenderHint is created. A null style or an unlisted one yields a hint
 * whose style is null. BorderAddon maps to the differently cased BorderAddOn.
 */
private fun ProductsCardsDto.SectionDto.RenderHintDto.toBorder(): ProductsCards.Section.RenderHint =
    ProductsCards.Section.RenderHint(
        when (style) {
            ProductsCardsDto.SectionDto.RenderHintDto.StyleDto.AlertBannerBorderless ->
                ProductsCards.Section.RenderHint.RenderHintStyle.AlertBannerBorderless

            ProductsCardsDto.SectionDto.RenderHintDto.StyleDto.Border ->
                ProductsCards.Section.RenderHint.RenderHintStyle.Border

            ProductsCardsDto.SectionDto.RenderHintDto.StyleDto.BorderAddon ->
                ProductsCards.Section.RenderHint.RenderHintStyle.BorderAddOn

            ProductsCardsDto.SectionDto.RenderHintDto.StyleDto.Borderless ->
                ProductsCards.Section.RenderHint.RenderHintStyle.Borderless

            else -> null
        }
    )

// The parameter after subtitle keeps its default value.
private fun ProductsCardsDto.SectionDto.toCard(): ProductsCards.Section =
    ProductsCards.Section(
        tagline, shortName, subtitle, renderHint = renderHint?.toBorder(),
        hasInitialSelection = hasInitialSelection,
        cards = cards?.map { it.toCardSection() } ?: listOf(),
        highlightedCard = highlightedCard?.toBanner(),
        cta = cta?.toPaywallSection(),
        icon = icon, terms = terms?.toLayout(),
        selectionType = selectionType.toCardType()
    )

private fun ProductsCardsDto.WarningDto.toMessage(): ProductsCards.Warning {
    // Exact, case-sensitive match: "info" gives Info, while "INFO" or any other value gives
    // Unknown.
    val type = when (type) {
        "info" -> ProductsCards.Warning.WarningType.Info
        "alert" -> ProductsCards.Warning.WarningType.Alert
        else -> ProductsCards.Warning.WarningType.Unknown
    }
    // Only the upper-case strings "DIRECT" and "PARTNER" are recognised; anything else leaves
    // billingType null.
    val billingType = when (billingType) {
        "DIRECT" -> ProductsCards.Warning.BillingType.DirectBilled
        "PARTNER" -> ProductsCards.Warning.BillingType.ThirdPartyBilled
        else -> null
    }
    // The final flag is true only when the warning id equals "CHURN_MESSAGING_SECTION" exactly.
    return ProductsCards.Warning(
        type, tagline, cta?.toPaywallSection(), billingType,
        this.id == "CHURN_MESSAGING_SECTION"
    )
}

/**
 * Copies the default, tablet and tablet-landscape image values as they are.
 */
private fun ProductsCardsDto.AdditionalInfoDto.BackgroundImageDto.toButton()
        : ProductsCards.AdditionalInfo.BackgroundImage =
    ProductsCards.AdditionalInfo.BackgroundImage(
        default, tablet, tabletLandscape
    )

/**
 * A null or unlisted selector type falls back to None. The leading flags are passed by position,
 * so if they share a type, reordering the constructor's parameters would silently swap them.
 */
private fun ProductsCardsDto.AdditionalInfoDto.toSection(): ProductsCards.AdditionalInfo =
    ProductsCards.AdditionalInfo(
        hasOffer,
        subscribed,
        hasUpgradablePlans,
        hasLapsingPlans,
        when (selectorType) {
            ProductsCardsDto.AdditionalInfoDto.SelectorTypeDto.Toggle ->
                ProductsCards.AdditionalInfo.SelectorType.Toggle

            ProductsCardsDto.AdditionalInfoDto.SelectorTypeDto.Buttons ->
                ProductsCards.AdditionalInfo.SelectorType.Buttons

            ProductsCardsDto.AdditionalInfoDto.SelectorTypeDto.None ->
                ProductsCards.AdditionalInfo.SelectorType.None

            else -> ProductsCards.AdditionalInfo.SelectorType.None
        },
        backgroundImage?.toButton(),
        template,
    )

/**
 * additionalInfo and sections are used without a null check, while absent ctas or warnings become
 * empty lists. map keeps the sections in their received order.
 */
internal fun ProductsCardsDto.toPaywall(): ProductsCards =
    ProductsCards(
        additionalInfo.toSection(),
        sections.map { section -> section.toCard() },
        ctas?.map { it.toPaywallSection() } ?: listOf(),
        warnings?.map { it.toMessage() } ?: listOf()
    )
