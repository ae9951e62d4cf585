/*
 * Describes the JSON payload for product cards, which Moshi reads into these types. The root holds
 * page-level flags, an ordered list of sections and optional top-level calls to action. Each
 * section groups cards, an optional highlighted card, its own call to action and terms. Each call
 * to action carries a behaviour that names the action to take. Data classes get generated
 * adapters, so a default value fills in when a key is absent. Enums use Moshi's built-in enum
 * adapter and match the names given in @Json.
 */
package com.dortano.backend.products.cards.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * additionalInfo and sections have no defaults and are non-null, so a missing key or an explicit
 * null makes parsing fail. An absent ctas key leaves the list null, not empty.
 */
@JsonClass(generateAdapter = true)
data class ProductsCardsDto(
    @Json(name = "additionalInfo") val additionalInfo: AdditionalInfoDto,
    @Json(name = "sections") val sections: List<SectionDto>,
    @Json(name = "ctas") val ctas: List<CtaDto>? = null
) {

    /**
     * A missing flag reads as false. An explicit JSON null on these non-null Booleans still fails
     * rather than falling back to the default.
     */
    @JsonClass(generateAdapter = true)
    data class AdditionalInfoDto(
        @Json(name = "hasOffer") val hasOffer: Boolean = false,
        @Json(name = "subscribed") val subscribed: Boolean = false,
        @Json(name = "hasUpgradablePlans") val hasUpgradablePlans: Boolean = false,
        @Json(name = "hasLapsingPlans") val hasLapsingPlans: Boolean = false,
        @Json(name = "selectorType") val selectorType: SelectorType? = null,
        @Json(name = "backgroundImage") val backgroundImage: BackgroundImageDto? = null,
        @Json(name = "template") val template: String? = null
    ) {

        /**
         * Holds one image string per layout: default, tablet and tablet landscape.
         */
        @JsonClass(generateAdapter = true)
        data class BackgroundImageDto(
            @Json(name = "default") val default: String?,
            @Json(name = "tablet") val tablet: String?,
            @Json(name = "tabletLandscape") val tabletLandscape: String?
        )

        @JsonClass(generateAdapter = false)
        enum class SelectorType {
            TOGGLE,
            BUTTONS,
            NONE
        }
    }

    /**
     * The same type is used at the root, on a section and on a single card.
     */
    @JsonClass(generateAdapter = true)
    data class CtaDto(
        @Json(name = "text") val text: String?,
        @Json(name = "behaviour") val behaviour: BehaviourDto?,
        @Json(name = "analytics") val analytics: AnalyticsDto? = null
    ) {

        @JsonClass(generateAdapter = true)
        data class AnalyticsDto(
            @Json(name = "category") val category: String?
        )

        /**
         * action is non-null with no default, so every behaviour must name one. auto is nullable
         * with a default of false, so a missing key gives false but an explicit null stays null.
         */
        @JsonClass(generateAdapter = true)
        data class BehaviourDto(
            @Json(name = "action") val action: BehaviourActionType,
            @Json(name = "auto") val auto: Boolean? = false,
            @Json(name = "confirmationMessage") val confirmationMessage: String? = null,
            @Json(name = "sku") val sku: String? = null,
            @Json(name = "currentSku") val currentSku: String? = null,
            @Json(name = "type") val type: String? = null,
            @Json(name = "readOnly") val readOnly: Boolean? = null,
            @Json(name = "behaviourOnSuccess") val behaviourOnSuccess: BehaviourOnSuccessDto? = null,
            @Json(name = "slug") val slug: String? = null,
            @Json(name = "requiredContentSegments") val requiredContentSegments: List<String>? = null,
            @Json(name = "playoutContentSegments") val playoutContentSegments: List<String>? = null
        ) {

            /**
             * The uppercase wire names map to PascalCase constants, for example "UPDATE_PAYMENT"
             * becomes UpdatePayment. A value outside these nine fails to parse.
             */
            @JsonClass(generateAdapter = false)
            enum class BehaviourActionType {
                @Json(name = "UPGRADE")
                Upgrade,

                @Json(name = "DOWNGRADE")
                Downgrade,

                @Json(name = "CANCEL")
                Cancel,

                @Json(name = "CHANGE")
                Change,

                @Json(name = "RESTART")
                Restart,

                @Json(name = "KEEP")
                Keep,

                @Json(name = "UPDATE_PAYMENT")
                UpdatePayment,

                @Json(name = "UPSELL")
                Upsell,

                @Json(name = "RENDER")
                Render
            }

            /**
             * Unlike the parent behaviour, action here is nullable, so a success behaviour may
             * name no action.
             */
            @JsonClass(generateAdapter = true)
            data class BehaviourOnSuccessDto(
                @Json(name = "action") val action: BehaviourActionType?,
                @Json(name = "type") val type: String? = null
            )
        }
    }

    /**
     * Every field has a default, so an empty JSON object parses to a section with no cards and
     * hasInitialSelection false.
     */
    @JsonClass(generateAdapter = true)
    data class SectionDto(
        @Json(name = "tagline") val tagline: String? = null,
        @Json(name = "shortName") val shortName: String? = null,
        @Json(name = "subtitle") val subtitle: String? = null,
        @Json(name = "renderHint") val renderHint: RenderHintDto? = null,
        @Json(name = "hasInitialSelection") val hasInitialSelection: Boolean = false,
        @Json(name = "cards") val cards: List<CardDto>? = null,
        @Json(name = "highlightedCard") val highlightedCard: HighlightedCardDto? = null,
        @Json(name = "cta") val cta: CtaDto? = null,
        @Json(name = "icon") val icon: String? = null,
        @Json(name = "terms") val terms: TermsDto? = null,
        @Json(name = "selectionType") val selectionType: SelectionType? = null
    ) {

        /**
         * The list of entries is read from the key "descriptionBullets". hasOffer and
         * hasInitialFocus have no defaults, so each card must send both. highlighted is nullable
         * but has no default either.
         */
        @JsonClass(generateAdapter = true)
        data class CardDto(
            @Json(name = "title") val title: String? = null,
            @Json(name = "description") val description: String? = null,
            @Json(name = "descriptionBullets") val descriptionEntries: List<DescriptionEntryDto>? = null,
            @Json(name = "icon") val icon: String? = null,
            @Json(name = "billingHeadlineInfo") val billingHeadlineInfo: String? = null,
            @Json(name = "billingSubtitleInfo") val billingSubtitleInfo: String? = null,
            @Json(name = "cta") val cta: CtaDto? = null,
            @Json(name = "staticId") val staticId: String? = null,
            @Json(name = "disclaimer") val disclaimer: String? = null,
            @Json(name = "billingAlternateHeadlineInfo") val billingAlternateHeadlineInfo: String? = null,
            @Json(name = "headliner") val headliner: String? = null,
            @Json(name = "hasOffer") val hasOffer: Boolean,
            @Json(name = "hasInitialFocus") val hasInitialFocus: Boolean,
            @Json(name = "renderHint") val renderHint: RenderHintDto? = null,
            @Json(name = "eyebrow") val eyebrow: String? = null,
            @Json(name = "billingHeadlineDescription") val billingHeadlineDescription: String? = null,
            @Json(name = "additionalHeadlineInfo") val additionalHeadlineInfo: String? = null,
            @Json(name = "billingHeadlineDisclaimer") val billingHeadlineDisclaimer: String? = null,
            @Json(name = "productImage") val productImage: String? = null,
            @Json(name = "highlighted") val highlighted: Boolean?
        ) {

            // Shared with HighlightedCardDto, so both read bullets in the same shape.
            @JsonClass(generateAdapter = true)
            data class DescriptionEntryDto(
                @Json(name = "icon") val icon: String?,
                @Json(name = "text") val text: String?
            )
        }

        /**
         * An absent descriptionBullets key gives an empty list, but an explicit null gives null,
         * so readers must handle both.
         */
        @JsonClass(generateAdapter = true)
        data class HighlightedCardDto(
            @Json(name = "eyebrow") val eyebrow: String? = null,
            @Json(name = "title") val title: String? = null,
            @Json(name = "description") val description: String? = null,
            @Json(name = "descriptionBullets") val descriptionEntries: List<CardDto.DescriptionEntryDto>? = emptyList()
        )

        @JsonClass(generateAdapter = true)
        data class RenderHintDto(
            @Json(name = "style") val style: RenderStyle? = null
        ) {

            /**
             * Wire names map to constants, for example "ALERT_BANNER_BORDERLESS" becomes
             * AlertBannerBorderless.
             */
            @JsonClass(generateAdapter = false)
            enum class RenderStyle {
                @Json(name = "BORDER")
                Border,

                @Json(name = "BORDER_ADDON")
                BorderAddon,

                @Json(name = "BORDERLESS")
                Borderless,

                @Json(name = "ALERT_BANNER_BORDERLESS")
                AlertBannerBorderless
            }
        }

        /**
         * This is separate from SelectorType in AdditionalInfoDto. Its wire values "SINGLE",
         * "MULTIPLE" and "NONE" map to PascalCase constants.
         */
        @JsonClass(generateAdapter = false)
        enum class SelectionType {
            @Json(name = "SINGLE")
            Single,

            @Json(name = "MULTIPLE")
            Multiple,

            @Json(name = "NONE")
            None
        }

        /**
         * Both fields are nullable, so the text and the link may each be missing.
         */
        @JsonClass(generateAdapter = true)
        data class TermsDto(
            @Json(name = "text") val text: String?,
            @Json(name = "url") val url: String?
        )
    }
}
