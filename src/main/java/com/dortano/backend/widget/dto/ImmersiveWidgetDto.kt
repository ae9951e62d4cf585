/*
 * Describes the JSON shape of an immersive widget payload, which Moshi's generated adapters turn
 * into nested immutable data classes. The root class holds header actions, logos, text blocks,
 * media and call-to-action buttons, and each nested class models one reusable piece: a styled
 * text, an image set or a button with its analytics. Several JSON keys differ from the Kotlin
 * property names, so the payload must use the @Json names. Nullability and defaults are the only
 * validation.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * backgroundImages is the only list with no default that is also not nullable, so parsing fails if
 * its key is missing. Missing "list" or "imagesCarousel" keys become empty lists, while a missing
 * ctas key leaves ctas null. An explicit JSON null for any non-null property also fails parsing.
 */
@JsonClass(generateAdapter = true)
data class ImmersiveWidgetDto(
    @Json(name = "analytics")
    val pageLoadAnalytics: PageLoadAnalyticsDto?,

    @Json(name = "tabletLandscapeWidthWeight")
    val tabletLandscapeWidthWeight: Float?,

    @Json(name = "appLogo")
    val appLogoUrl: String?,

    @Json(name = "topRightAction")
    val topRightAction: CtaDto?,

    @Json(name = "topLeftAction")
    val topLeftAction: CtaDto?,

    @Json(name = "titleLogo")
    val titleLogoUrl: String?,

    @Json(name = "eyebrow")
    val eyebrow: TextElementDto?,

    @Json(name = "title")
    val title: TextElementDto?,

    @Json(name = "largeSalesOffer")
    val largeSalesOffer: TextElementDto?,

    @Json(name = "subtitle")
    val subtitle: TextElementDto?,

    @Json(name = "legalText")
    val legalText: TextElementDto?,

    @Json(name = "list")
    val topics: List<TopicDto> = emptyList(),

    @Json(name = "imagesCarousel")
    val images: List<CarouselImageDto> = emptyList(),

    @Json(name = "ctas")
    val ctas: List<CtaDto>?,

    @Json(name = "additionalInfoBelowCTA")
    val additionalInfoBelowCta: TextElementDto?,

    @Json(name = "backgroundImages")
    val backgroundImages: List<ImageDto>,

    @Json(name = "immersiveVideoUrl")
    val immersiveVideoUrl: ImmersiveVideoDto?,

    @Json(name = "additionalInfoTitle")
    val additionalInfoTitle: TextElementDto?,

    @Json(name = "additionalInfoSubtitle")
    val additionalInfoSubtitle: TextElementDto?,

    @Json(name = "voucherTitle")
    val voucherTitle: TextElementDto?,

    @Json(name = "voucherSubtitle")
    val voucherSubtitle: TextElementDto?,
) {

    // All three layout strings are required, and only the accessibility text may be absent.
    @JsonClass(generateAdapter = true)
    data class CarouselImageDto(
        @Json(name = "mobilePortrait")
        val mobilePortrait: String,

        @Json(name = "tabletPortrait")
        val tabletPortrait: String,

        @Json(name = "tabletLandscape")
        val tabletLandscape: String,

        @Json(name = "accessibility")
        val accessibility: String? = null
    )

    // Reads the "immersiveVideoUrl" object as two required strings, one per orientation.
    @JsonClass(generateAdapter = true)
    data class ImmersiveVideoDto(
        @Json(name = "portrait")
        val portrait: String,

        @Json(name = "landscape")
        val landscape: String,
    )

    // Both orientation strings are required.
    @JsonClass(generateAdapter = true)
    data class ImageDto(
        @Json(name = "portrait")
        val portrait: String,

        @Json(name = "landscape")
        val landscape: String,

        @Json(name = "accessibility")
        val accessibility: String? = null,
    )

    // Reads "iconText" into labelKey and "iconImage" into iconImage, and both must be present.
    @JsonClass(generateAdapter = true)
    data class TopicDto(
        @Json(name = "iconText")
        val labelKey: String,

        @Json(name = "iconImage")
        val iconImage: String,
    )

    // Only action is required, so a button parses from an object with just "action".
    @JsonClass(generateAdapter = true)
    data class CtaDto(
        @Json(name = "action")
        val action: String,

        @Json(name = "label")
        val labelKey: String?,

        @Json(name = "analytics")
        val ctaClickAnalytics: CtaClickAnalyticsDto?,

        @Json(name = "style")
        val ctaStyle: CtaStyleDto?,

        @Json(name = "infoText")
        val infoText: String?,
    ) {
        /**
         * Color and image values stay raw strings and are not parsed here.
         */
        @JsonClass(generateAdapter = true)
        data class CtaStyleDto(
            @Json(name = "imageUrl")
            val imageUrl: String?,

            @Json(name = "backgroundColor")
            val backgroundColor: String?,

            @Json(name = "textColor")
            val textColor: String?,
        )

        /**
         * Reads "actionName" into action, and the string-to-string data map is required.
         */
        @JsonClass(generateAdapter = true)
        data class CtaClickAnalyticsDto(
            @Json(name = "actionName")
            val action: String,

            @Json(name = "data")
            val data: Map<String, String>,
        )
    }

    // Reads "stateName" into state, and the data map is required.
    @JsonClass(generateAdapter = true)
    data class PageLoadAnalyticsDto(
        @Json(name = "stateName")
        val state: String,

        @Json(name = "data")
        val data: Map<String, String>,
    )

    // Every text slot of the widget uses this type, with a required label and an optional style.
    @JsonClass(generateAdapter = true)
    data class TextElementDto(
        @Json(name = "label")
        val label: String,

        @Json(name = "style")
        val style: TextStyleDto?,
    ) {
        /**
         * Holds only a text color string, which may be null.
         */
        @JsonClass(generateAdapter = true)
        data class TextStyleDto(
            @Json(name = "textColor")
            val textColor: String?,
        )
    }
}
