/*
 * Immutable data describing one screen's content: text blocks, action buttons, topics, carousel
 * and background images, plus page-load analytics. The nested types are building blocks that the
 * top-level class composes; none of them contains logic.
 */
package app.navigation.route

/**
 * Only topics, images and backgroundImages are non-null lists, and ctas is a nullable list, so
 * consumers must handle every other field being absent.
 */
data class LegacyAlriVan(
    val pageLoadAnalytics: PageLoadAnalytics?,
    val tabletLandscapeWidthWeight: Float?,
    val appLogoUrl: String?,
    val topRightAction: CTA?,
    val topLeftAction: CTA?,
    val titleLogoUrl: String?,
    val eyebrow: TextElement?,
    val title: TextElement?,
    val largeSalesOffer: TextElement?,
    val subtitle: TextElement?,
    val legalText: TextElement?,
    val topics: List<Topic>,
    val images: List<CarouselImage>,
    val ctas: List<CTA>?,
    val additionalInfoBelowCta: TextElement?,
    val backgroundImages: List<Image>,
    val additionalInfoTitle: TextElement?,
    val additionalInfoSubtitle: TextElement?,
    val voucherTitle: TextElement?,
    val voucherSubtitle: TextElement?
) {
    data class PageLoadAnalytics(
        val state: String,
        val data: Map<String, String>
    )

    /**
     * A colour can be missing in two ways: style may be null, or its textColor may be null.
     */
    data class TextElement(
        val label: String,
        val style: TextStyle?,
        val isLabelKey: Boolean
    ) {
        data class TextStyle(
            val textColor: String?
        )
    }

    /**
     * action is the only required string; the label, analytics, style and info text are all
     * optional.
     */
    data class CTA(
        val action: String,
        val labelKey: String?,
        val ctaClickAnalytics: CTAClickAnalytics?,
        val ctaStyle: CTAStyle?,
        val infoText: String?,
        val isLabelKey: Boolean
    ) {
        data class CTAClickAnalytics(
            val action: String,
            val data: Map<String, String>
        )

        data class CTAStyle(
            val imageUrl: String?,
            val backgroundColor: String?,
            val textColor: String?
        )
    }

    data class Topic(
        val labelKey: String,
        val iconImage: String
    )

    /**
     * Every string is required except accessibility.
     */
    data class CarouselImage(
        val mobilePortrait: String,
        val tabletPortrait: String,
        val tabletLandscape: String,
        val accessibility: String?
    )

    /**
     * Unlike CarouselImage, there are only portrait and landscape variants, with no separate
     * mobile and tablet forms.
     */
    data class Image(
        val portrait: String,
        val landscape: String,
        val accessibility: String?
    )
}
