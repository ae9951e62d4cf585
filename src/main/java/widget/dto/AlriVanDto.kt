/*
 * Describes the serialized shape of a page payload: header actions and logos, styled text blocks,
 * a topic list, an image carousel, call-to-action buttons, background images and page-load
 * analytics. The nested classes only hold data, and kotlinx.serialization maps JSON keys to their
 * properties, with @SerialName renaming several keys, such as "list" to topics and
 * "imagesCarousel" to images.
 */
package widget.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name differs from the package, and polymorphic decoding matches on it, so
 * changing it breaks that. Absent "list" and "imagesCarousel" keys decode as empty lists.
 * backgroundImages has no default, so its key is required.
 */
@Serializable
@SerialName("com.dortano.backend.widget.dto.AlriVanDto")
data class AlriVanDto(
    @SerialName("analytics") val pageLoadAnalytics: PageLoadAnalyticsDto?,
    val tabletLandscapeWidthWeight: Float?,
    @SerialName("appLogo") val appLogoUrl: String?,
    val topRightAction: CtaDto?,
    val topLeftAction: CtaDto?,
    @SerialName("titleLogo") val titleLogoUrl: String?,
    val eyebrow: TextElementDto?,
    val title: TextElementDto?,
    val largeSalesOffer: TextElementDto?,
    val subtitle: TextElementDto?,
    val legalText: TextElementDto?,
    @SerialName("list") val topics: List<TopicDto> = emptyList(),
    @SerialName("imagesCarousel") val images: List<CarouselImageDto> = emptyList(),
    val ctas: List<CtaDto>?,
    @SerialName("additionalInfoBelowCTA") val additionalInfoBelowCta: TextElementDto?,
    val backgroundImages: List<ImageDto>,
    val additionalInfoTitle: TextElementDto?,
    val additionalInfoSubtitle: TextElementDto?,
    val voucherTitle: TextElementDto?,
    val voucherSubtitle: TextElementDto?,
) {
    /**
     * The JSON key "iconText" fills labelKey, and both fields are required.
     */
    @Serializable
    @SerialName("com.dortano.backend.widget.dto.AlriVanDto.TopicDto")
    data class TopicDto(@SerialName("iconText") val labelKey: String, val iconImage: String)

    /**
     * All three size variants are required, and accessibility may be omitted and becomes null.
     */
    @Serializable
    @SerialName("com.dortano.backend.widget.dto.AlriVanDto.CarouselImageDto")
    data class CarouselImageDto(
        val mobilePortrait: String,
        val tabletPortrait: String,
        val tabletLandscape: String,
        val accessibility: String?=null
    )

    /**
     * Only action is non-nullable, and the label, analytics and style keys are renamed.
     */
    @Serializable
    @SerialName("com.dortano.backend.widget.dto.AlriVanDto.CtaDto")
    data class CtaDto(
        val action: String,
        @SerialName("label") val labelKey: String?,
        @SerialName("analytics") val ctaClickAnalytics: CtaClickAnalyticsDto?,
        @SerialName("style") val ctaStyle: CtaStyleDto?,
        val infoText: String?,
    ) {
        /**
         * "actionName" maps to action, and data must be present even when empty.
         */
        @Serializable
        @SerialName("com.dortano.backend.widget.dto.AlriVanDto.CtaDto.CtaClickAnalyticsDto")
        data class CtaClickAnalyticsDto(@SerialName("actionName") val action: String, val data: Map<String, String>)

        @Serializable
        @SerialName("com.dortano.backend.widget.dto.AlriVanDto.CtaDto.CtaStyleDto")
        data class CtaStyleDto(val imageUrl: String?, val backgroundColor: String?, val textColor: String?)
    }

    /**
     * label is required, and style may be null.
     */
    @Serializable
    @SerialName("com.dortano.backend.widget.dto.AlriVanDto.TextElementDto")
    data class TextElementDto(val label: String, val style: TextStyleDto?) {
        @Serializable
        @SerialName("com.dortano.backend.widget.dto.AlriVanDto.TextElementDto.TextStyleDto")
        data class TextStyleDto(val textColor: String?)
    }

    /**
     * Both orientations are required.
     */
    @Serializable
    @SerialName("com.dortano.backend.widget.dto.AlriVanDto.ImageDto")
    data class ImageDto(val portrait: String,val landscape: String, val accessibility: String?=null)

    /**
     * The JSON key "stateName" fills state.
     */
    @Serializable
    @SerialName("com.dortano.backend.widget.dto.AlriVanDto.PageLoadAnalyticsDto")
    data class PageLoadAnalyticsDto(@SerialName("stateName") val state: String, val data: Map<String, String>)

}
