/*
 * Immutable view state for a plans and payments screen: a list of sections, each with its own
 * cards, plus warnings that default to an empty list. Sections and cards share the same render
 * hint and call-to-action types, and warnings reuse that call-to-action type.
 */
package app.notice.mapper

import app.billing4.PlanChangeType

data class PlansAndPaymentsUiModel(
    val sections: List<SectionUiModel>,
    val warnings: List<WarningUiModel> = emptyList()
) {
    data class SectionUiModel(
        val title: String,
        val renderHint: RenderHintUiModel?,
        val cards: List<CardUiModel>,
        val cta: CtaUiModel?,
        val order: Int?,
        val subtitle: String
    ) {
        /**
         * Sections and cards both have a nullable order, so any code that sorts by it must decide
         * where null entries go.
         */
        data class CardUiModel(
            val order: Int?,
            val billingHeadlineInfo: String?,
            val billingSubtitleInfo: String?,
            val renderHint: RenderHintUiModel?,
            val icon: String?,
            val title: String,
            val description: String?,
            val cta: CtaUiModel?,
            val sku: String
        )

        data class RenderHintUiModel(
            val style: RenderHintStyle?
        ) {
            enum class RenderHintStyle {
                Border,
                BorderAddOn,
                Borderless,
                AlertBannerBorderless
            }
        }
    }

    data class WarningUiModel(
        val tagline: String,
        val type: WarningType,
        val cta: CtaUiModel?
    ) {
        enum class WarningType {
            Info,
            Alert,
            Unknown
        }
    }

    /**
     * The text and type may be null, but the action is required, so every call-to-action carries a
     * PlanChangeType even when it has no label.
     */
    data class CtaUiModel(
        val text: String?,
        val action: PlanChangeType,
        val type: String?
    )
}
