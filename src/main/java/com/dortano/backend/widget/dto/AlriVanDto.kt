/*
 * Moshi model of one JSON page payload, with header actions, logos, text slots, a topic list, an
 * image carousel, CTAs, background images and voucher texts. Generated adapters map each JSON key
 * named in @Json to the Kotlin property, even where the names differ. A nullable property may be
 * absent from the JSON, and a property with a default takes that default when its key is absent. A
 * non-null property with no default must be present, or parsing throws. CtaDto and TextElementDto
 * are shared by several slots.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * backgroundImages is the only top-level key that must be present. A missing "list" or
 * "imagesCarousel" key yields an empty list, while a missing "ctas" key yields null.
 */
@JsonClass(generateAdapter = true)
data class AlriVanDto(
    @Json(name = "analytics") val pageLoadAnalytics: PageLoadAnalyticsDto?,
    @Json(name = "tabletLandscapeWidthWeight") val tabletLandscapeWidthWeight: Float?,
    @Json(name = "appLogo") val appLogoUrl: String?,
    @Json(name = "topRightAction") val topRightAction: CtaDto?,
    @Json(name = "topLeftAction") val topLeftAction: CtaDto?,
    @Json(name = "titleLogo") val titleLogoUrl: String?,
    @Json(name = "eyebrow") val eyebrow: TextElementDto?,
    @Json(name = "title") val title: TextElementDto?,
    @Json(name = "largeSalesOffer") val largeSalesOffer: TextElementDto?,
    @Json(name = "subtitle") val subtitle: TextElementDto?,
    @Json(name = "legalText") val legalText: TextElementDto?,
    @Json(name = "list") val topics: List<TopicDto> = listOf(),
    @Json(name = "imagesCarousel") val images: List<CarouselImageDto> = listOf(),
    @Json(name = "ctas") val ctas: List<CtaDto>?,
    @Json(name = "additionalInfoBelowCTA") val additionalInfoBelowCta: TextElementDto?,
    @Json(name = "backgroundImages") val backgroundImages: List<ImageDto>,
    @Json(name = "additionalInfoTitle") val additionalInfoTitle: TextElementDto?,
    @Json(name = "additionalInfoSubtitle") val additionalInfoSubtitle: TextElementDto?,
    @Json(name = "voucherTitle") val voucherTitle: TextElementDto?,
    @Json(name = "voucherSubtitle") val voucherSubtitle: TextElementDto?,
) {
    /**
     * Both keys are required. Because data is Map<String, String>, a nested object or array as a
     * value makes the parse fail.
     */
    @JsonClass(generateAdapter = true)
    data class PageLoadAnalyticsDto(
        @Json(name = "stateName") val state: String,
        @Json(name = "data") val data: Map<String, String>,
    )

    /**
     * Each carousel entry needs all three size variants. accessibility falls back to null when the
     * key is absent.
     */
    @JsonClass(generateAdapter = true)
    data class CarouselImageDto(
        @Json(name = "mobilePortrait") val mobilePortrait: String,
        @Json(name = "tabletPortrait") val tabletPortrait: String,
        @Json(name = "tabletLandscape") val tabletLandscape: String,
        @Json(name = "accessibility") val accessibility: String? = null,
    )

    /**
     * An entry missing either portrait or landscape fails the whole backgroundImages list, and
     * with it the top-level object.
     */
    @JsonClass(generateAdapter = true)
    data class ImageDto(
        @Json(name = "portrait") val portrait: String,
        @Json(name = "landscape") val landscape: String,
        @Json(name = "accessibility") val accessibility: String? = null,
    )

    /**
     * Used for topRightAction, topLeftAction and every entry of ctas. Only action is required.
     */
    @JsonClass(generateAdapter = true)
    data class CtaDto(
        @Json(name = "action") val action: String,
        @Json(name = "label") val labelKey: String?,
        @Json(name = "analytics") val ctaClickAnalytics: CtaClickAnalyticsDto?,
        @Json(name = "style") val ctaStyle: CtaStyleDto?,
        @Json(name = "infoText") val infoText: String?,
    ) {
        /**
         * The JSON key "actionName" fills the property named action.
         */
        @JsonClass(generateAdapter = true)
        data class CtaClickAnalyticsDto(
            @Json(name = "actionName") val action: String,
            @Json(name = "data") val data: Map<String, String>,
        )

        /**
         * All three fields are optional plain strings, and no colour format is checked here.
         */
        @JsonClass(generateAdapter = true)
        data class CtaStyleDto(
            @Json(name = "imageUrl") val imageUrl: String?,
            @Json(name = "backgroundColor") val backgroundColor: String?,
            @Json(name = "textColor") val textColor: String?,
        )
    }

    /**
     * Shared by ten text slots of AlriVanDto. label is required, so a slot given as an object
     * without "label" fails the parse.
     */
    @JsonClass(generateAdapter = true)
    data class TextElementDto(
        @Json(name = "label") val label: String,
        @Json(name = "style") val style: TextStyleDto?,
    ) {
        /**
         * textColor is the only style property read from JSON.
         */
        @JsonClass(generateAdapter = true)
        data class TextStyleDto(
            @Json(name = "textColor") val textColor: String?,
        )
    }

    /**
     * Both "iconText" and "iconImage" are required, so one incomplete topic fails the whole list.
     */
    @JsonClass(generateAdapter = true)
    data class TopicDto(
        @Json(name = "iconText") val labelKey: String,
        @Json(name = "iconImage") val iconImage: String,
    )

    /**
     * No field in AlriVanDto refers to this type.
     */
    @JsonClass(generateAdapter = true)
    data class ImmersiveVideoDto(
        @Json(name = "portrait") val portrait: String,
        @Json(name = "landscape") val landscape: String,
    )
}
