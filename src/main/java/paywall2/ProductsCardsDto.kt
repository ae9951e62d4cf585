/*
 * Models a server JSON response that describes sections of product cards, as nested
 * kotlinx.serialization classes decoded from the root ProductsCardsDto. The root holds screen-wide
 * flags and background images in AdditionalInfoDto, an ordered list of sections whose cards carry
 * their own billing text and actions, and optional top-level calls to action and warnings. CtaDto
 * is one action shape reused at the root, in sections, in cards and in warnings. Its BehaviourDto
 * names the action, product SKUs and the steps to run on success. The classes hold no logic or
 * shared state, and every property is a read-only val.
 */
package paywall2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only additionalInfo and sections lack defaults, so a payload missing either key fails to decode.
 * The ctas and warnings lists decode to null, not to an empty list, when absent.
 */
@Serializable
data class ProductsCardsDto(
    val additionalInfo: AdditionalInfoDto,
    val sections: List<SectionDto>,
    val ctas: List<CtaDto>? = null,
    val warnings: List<WarningDto>? = null
) {
    /**
     * Every flag defaults to false, so a missing key reads as false rather than failing, and
     * consumers cannot tell an absent flag from an explicit false.
     */
    @Serializable
    data class AdditionalInfoDto(
        val hasOffer: Boolean = false,
        val subscribed: Boolean = false,
        val hasUpgradablePlans: Boolean = false,
        val hasLapsingPlans: Boolean = false,
        val selectorType: SelectorTypeDto? = null,

        val backgroundImage: BackgroundImageDto? = null,
        val template: String? = null
    ) {
        /**
         * Each SerialName is the exact JSON string for its constant. Renaming a Kotlin constant
         * leaves the wire format unchanged, but changing a SerialName stops existing payloads from
         * matching.
         */
        @Serializable
        enum class SelectorTypeDto {
            @SerialName("TOGGLE") Toggle,
            @SerialName("BUTTONS") Buttons,
            @SerialName("NONE") None;
        }

        @Serializable
        data class BackgroundImageDto(
            @SerialName("default") val default: String?,
            val tablet: String?,
            val tabletLandscape: String?,
        )
    }

    @Serializable
    data class SectionDto(
        val tagline: String? = null,
        val shortName: String? = null,
        val subtitle: String? = null,
        val renderHint: RenderHintDto? = null,
        val hasInitialSelection: Boolean = false,
        val cards: List<CardDto>? = null,
        val highlightedCard: HighlightedCardDto? = null,
        val cta: CtaDto? = null,
        val icon: String? = null,
        val terms: TermsDto? = null,
        val selectionType: SelectionTypeDto? = null,
    ) {
        @Serializable
        enum class SelectionTypeDto {
            @SerialName("SINGLE") Single,
            @SerialName("MULTIPLE") Multiple,
            @SerialName("NONE") None;
        }

        /**
         * An absent descriptionBullets key gives an empty list here, while CardDto gives null for
         * the same key, so code reading both kinds of card must handle both cases.
         */
        @Serializable
        data class HighlightedCardDto(
            val eyebrow: String? = null,
            val title: String? = null,
            val description: String? = null,
            @SerialName("descriptionBullets") val descriptionEntries: List<CardDto.DescriptionEntryDto>? = emptyList(),
        )

        /**
         * hasOffer and hasInitialFocus are non-null with no default, so one card lacking either
         * key makes the whole response fail to decode. highlighted also has no default, but it
         * accepts an explicit null.
         */
        @Serializable
        data class CardDto(
            val title: String? = null,
            val description: String? = null,
            @SerialName("descriptionBullets") val descriptionEntries: List<DescriptionEntryDto>? = null,
            val icon: String? = null,
            val billingHeadlineInfo: String? = null,
            val billingSubtitleInfo: String? = null,
            val cta: CtaDto? = null,
            val supportingCta: CtaDto? = null,
            val staticId: String? = null,
            val disclaimer: String? = null,
            val billingAlternateHeadlineInfo: String? = null,
            val headliner: String? = null,
            val hasOffer: Boolean,
            val hasInitialFocus: Boolean,
            val renderHint: RenderHintDto? = null,
            val eyebrow: String? = null,
            val billingHeadlineDescription: String? = null,
            val additionalHeadlineInfo: String? = null,
            val billingHeadlineDisclaimer: String? = null,
            val productImage: String? = null,
            val highlighted: Boolean?,
        ) {
            @Serializable
            data class DescriptionEntryDto(
                val icon: String?,
                val text: String?
            )
        }

        @Serializable
        data class TermsDto(
            val text: String?,
            val url: String?
        )

        /**
         * Used by both sections and cards. style decodes to null when it is absent.
         */
        @Serializable
        data class RenderHintDto(
            val style: StyleDto? = null,
        ) {
            @Serializable
            enum class StyleDto {
                @SerialName("BORDER") Border,
                @SerialName("BORDER_ADDON") BorderAddon,
                @SerialName("BORDERLESS") Borderless,
                @SerialName("ALERT_BANNER_BORDERLESS") AlertBannerBorderless,
                ;
            }
        }
    }

    /**
     * Cards use this shape twice, as cta and supportingCta. behaviour is nullable, so a CTA may
     * carry only text and no action.
     */
    @Serializable
    data class CtaDto(
        val text: String?,
        val behaviour: BehaviourDto?,
        val analytics: AnalyticsDto? = null,
    ) {
        /**
         * action is the only required field here, and it must be one of the listed constants.
         * behaviourOnSuccess and behavioursOnSuccess can both be present at once, and nothing in
         * these classes decides which one applies.
         */
        @Serializable
        data class BehaviourDto(
            val action: ActionDto,
            val auto: Boolean? = false,
            val confirmationMessage: String? = null,
            val sku: String? = null,
            val currentSku: String? = null,
            val type: String? = null,
            val readOnly: Boolean? = null,
            val behaviourOnSuccess: BehaviourOnSuccessDto? = null,
            val behavioursOnSuccess: List<BehaviourOnSuccessDto>? = null,
            val slug: String? = null,
            val http: HttpDto? = null,
            val requiredContentSegments: List<String>? = null,
            val playoutContentSegments: List<String>? = null,
        ) {
            @Serializable
            enum class ActionDto {
                @SerialName("UPGRADE") Upgrade,
                @SerialName("DOWNGRADE") Downgrade,
                @SerialName("CANCEL") Cancel,
                @SerialName("CHANGE") Change,
                @SerialName("RESTART") Restart,
                @SerialName("KEEP") Keep,
                @SerialName("UPDATE_PAYMENT") UpdatePayment,
                @SerialName("UPSELL") Upsell,
                @SerialName("RENDER") Render;
            }

            /**
             * Unlike in BehaviourDto, action here is nullable, so a follow-up step may carry only
             * an http call or a slug.
             */
            @Serializable
            data class BehaviourOnSuccessDto(
                val action: ActionDto?,
                val type: String? = null,
                val http: HttpDto? = null,
                val slug: String? = null,
            )

            @Serializable
            data class HttpDto(
                val method: String? = null,
                val path: String? = null,
            )
        }

        @Serializable
        data class AnalyticsDto(val category: String?)
    }

    /**
     * type and tagline are nullable but have no default. id, cta and billingType may be left out
     * entirely.
     */
    @Serializable
    data class WarningDto(
        val id: String? = null,
        val type: String?,
        val tagline: String?,
        val cta: CtaDto? = null,
        val billingType: String? = null
    )
}
