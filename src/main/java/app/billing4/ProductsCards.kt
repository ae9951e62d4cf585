/*
 * Holds a read-only tree of data classes and enums with no methods of their own: a top-level
 * result carries shared flags, then lists of sections, calls to action and warnings, and sections
 * in turn hold cards. Cta is reused at several levels (top level, section, card, supporting card,
 * warning), so one Behaviour and Http shape describes every action. Most fields are nullable, and
 * only Section and its nested types give defaults.
 */
package app.billing4

// This is a type-safe representation of product results.
data class ProductsCards(
    val additionalInfo: AdditionalInfo,
    val sections: List<Section>,
    val ctas: List<Cta>,
    val warnings: List<Warning>
) {
    /**
     * Every field must be passed. The four flags and the selector type are non-null, while the
     * image and template may be null.
     */
    data class AdditionalInfo(
        val hasOffer: Boolean,
        val subscribed: Boolean,
        val hasUpgradablePlans: Boolean,
        val hasLapsingPlans: Boolean,

        val selectorType: SelectorType,

        val backgroundImage: BackgroundImage?,

        val template: String?,
    ) {
        /**
         * None is an explicit value, so "no selector" is stated rather than left as a null.
         */
        enum class SelectorType {
            Toggle,
            Buttons,
            None,
        }

        /**
         * Each variant is nullable on its own, so any of the three may be missing.
         */
        data class BackgroundImage(
            val default: String?,
            val tablet: String?,
            val tabletLandscape: String?
        )
    }

    data class Cta(
        val text: String?,

        val behaviour: Behaviour?,

        val analytics: Analytics?,
    ) {
        /**
         * Only action and readOnly are non-null. A single behaviourOnSuccess and a list
         * behavioursOnSuccess can both be set, and nothing here ties them together.
         */
        data class Behaviour(
            val action: BehaviourAction,

            val confirmationMessage: String?,

            val sku: String?,
            val currentSku: String?,

            val type: String?,
            val readOnly: Boolean,

            val behaviourOnSuccess: BehaviourOnSuccess?,

            val behavioursOnSuccess: List<BehaviourOnSuccess>?,

            val requiredContentSegments: List<String>?,
            val playoutContentSegments: List<String>?,

            val slug: String?,
            val http: Http?
        ) {
            enum class BehaviourAction {
                Upgrade,
                Downgrade,
                Cancel,
                Change,
                Restart,
                Keep,
                UpdatePayment,
                Upsell,
                Render,
            }

            /**
             * Unlike Behaviour, the action here is nullable, so a follow-up step may carry only a
             * type, slug or Http.
             */
            data class BehaviourOnSuccess(
                val action: BehaviourAction?,
                val type: String?,

                val http: Http?,

                val slug: String?
            )

            /**
             * Method and path are plain strings and are not checked against any verb set or URL
             * format.
             */
            data class Http(
                val method: String?,
                val path: String?
            )
        }

        data class Analytics(
            val category: String?
        )
    }

    /**
     * Only cards lacks a default, so Section(cards = emptyList()) is valid. order is a nullable
     * Int, and nothing here sorts by it.
     */
    data class Section(
        val tagline: String? = null,
        val shortName: String? = null,
        val subtitle: String? = null,
        val order: Int? = null,
        val renderHint: RenderHint? = null,
        val hasInitialSelection: Boolean = false,
        val cards: List<Card>,
        val highlightedCard: HighlightedCard? = null,
        val cta: Cta? = null,
        val icon: String? = null,
        val terms: Terms? = null,
        val selectionType: SelectionType = SelectionType.None,
    ) {
        /**
         * Every parameter has a default, so Card() builds a card with all text null and all flags
         * false. descriptionEntries defaults to an empty list, not null.
         */
        data class Card(
            val title: String? = null,
            val description: String? = null,
            val descriptionEntries: List<DescriptionEntry> = emptyList(),
            val icon: String? = null,
            val billingHeadlineInfo: String? = null,
            val billingSubtitleInfo: String? = null,
            val cta: Cta? = null,
            val supportingCta: Cta? = null,
            val staticId: String? = null,
            val disclaimer: String? = null,
            val billingAlternateHeadlineInfo: String? = null,
            val headliner: String? = null,
            val hasOffer: Boolean = false,
            val hasFocus: Boolean = false,
            val renderHint: RenderHint? = null,
            val eyebrow: String? = null,
            val billingHeadlineDescription: String? = null,
            val additionalHeadlineInfo: String? = null,
            val billingHeadlineDisclaimer: String? = null,
            val productImage: String? = null,
            val highlighted: Boolean = false,
        ) {
            data class DescriptionEntry(
                val icon: String? = null,
                val text: String? = null
            )
        }

        /**
         * Has no defaults and reuses Card.DescriptionEntry for its entries.
         */
        data class HighlightedCard(
            val eyebrow: String?,
            val title: String?,
            val description: String?,
            val descriptionEntries: List<Card.DescriptionEntry>
        )

        /**
         * Used by both Section and Card. Its style can still be null even when the hint itself is
         * present.
         */
        data class RenderHint(
            val style: RenderHintStyle?,
        ) {
            enum class RenderHintStyle {
                Border,
                BorderAddOn,
                Borderless,
                AlertBannerBorderless,
            }
        }

        enum class SelectionType {
            None,
            Single,
            Multiple,
        }

        data class Terms(
            val url: String?,
            val text: String?
        )
    }

    /**
     * Only type and isChurnReductionWarning are non-null. billingType is null when the billing
     * kind is not given.
     */
    data class Warning(
        val type: WarningType,

        val tagline: String?,
        val cta: Cta?,

        val billingType: BillingType?,

        val isChurnReductionWarning: Boolean,
    ) {
        enum class WarningType {
            Info,
            Alert,
            Unknown,
        }

        enum class BillingType {
            ThirdPartyBilled,
            DirectBilled,
        }
    }
}
