/*
 * Declares kotlinx.serialization types for a section of cards, where the section and each card may
 * carry a cta and a render hint whose style is one of three values.
 */
package app.partner.transactions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Title, order, cards and subtitle have no defaults, so decoding fails if any is absent, even
 * though three of them accept null.
 */
@Serializable
@SerialName("com.dortano.backend.products.dto.SectionDto")
data class SectionDto(
    val id: String? = null,
    val title: String?,
    val order: Int?,
    val renderHint: RenderHintDto? = null,
    val cards: List<CardDto>,
    val cta: CtaDto? = null,
    val subtitle: String?
) {
    /**
     * Only title is required here, and it must be non-null.
     */
    @Serializable
    @SerialName("com.dortano.backend.products.dto.SectionDto.CardDto")
    data class CardDto(
        val title: String,
        val description: String? = null,
        val icon: String? = null,
        val billingHeadlineInfo: String? = null,
        val billingSubtitleInfo: String? = null,
        val cta: CtaDto? = null,
        val markerType: String? = null,
        val renderHint: RenderHintDto? = null,
        val staticId: String? = null,
        val order: Int? = null
    )

    @Serializable
    @SerialName("com.dortano.backend.products.dto.SectionDto.RenderHintDto")
    data class RenderHintDto(
        val style: StyleDto? = null
    ) {
        @Serializable
        @SerialName("com.dortano.backend.products.dto.SectionDto.RenderHintDto.StyleDto")
        enum class StyleDto {
            /**
             * The enum entries map to the upper-case strings in their SerialName annotations, for
             * example BorderAddon from "BORDER_ADDON".
             */
            @SerialName("BORDER") Border,
            @SerialName("BORDER_ADDON") BorderAddon,
            @SerialName("BORDERLESS") Borderless
        }
    }
}
