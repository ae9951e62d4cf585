/*
 * Converts the widget DTO into the legacy template model field by field. map calls the two private
 * helpers for each text element and call to action, passing hasLabels down so every converted
 * element records it. It keeps no state.
 */
package app.browse.mapper

import app.navigation.route.LegacyAlriVan
import widget.dto.AlriVanDto

/**
 * The template widget as the legacy template screens show it: each field of the widget mapped
 * onto its namesake. A text's or a call to action's label is a label key when the widget comes
 * with labels ([hasLabels]), else the text itself.
 */
internal object LegacyTemplateMapper {

    /**
     * Missing optional sections stay null, and a null ctas stays null rather than becoming an
     * empty list. Topics, images and background images are always mapped, so an empty DTO list
     * gives an empty one.
     */
    fun map(dto: AlriVanDto, hasLabels: Boolean): LegacyAlriVan = LegacyAlriVan(
        pageLoadAnalytics = dto.pageLoadAnalytics?.let { LegacyAlriVan.PageLoadAnalytics(it.state, it.data) },
        tabletLandscapeWidthWeight = dto.tabletLandscapeWidthWeight,
        appLogoUrl = dto.appLogoUrl,
        topRightAction = dto.topRightAction?.toCta(hasLabels),
        topLeftAction = dto.topLeftAction?.toCta(hasLabels),
        titleLogoUrl = dto.titleLogoUrl,
        eyebrow = dto.eyebrow?.toText(hasLabels),
        title = dto.title?.toText(hasLabels),
        largeSalesOffer = dto.largeSalesOffer?.toText(hasLabels),
        subtitle = dto.subtitle?.toText(hasLabels),
        legalText = dto.legalText?.toText(hasLabels),
        topics = dto.topics.map { LegacyAlriVan.Topic(it.labelKey, it.iconImage) },
        images = dto.images.map {
            // Each carousel image keeps its three device variants and its accessibility text.
            LegacyAlriVan.CarouselImage(it.mobilePortrait, it.tabletPortrait, it.tabletLandscape, it.accessibility)
        },
        ctas = dto.ctas?.map { it.toCta(hasLabels) },
        additionalInfoBelowCta = dto.additionalInfoBelowCta?.toText(hasLabels),
        backgroundImages = dto.backgroundImages.map { LegacyAlriVan.Image(it.portrait, it.landscape, it.accessibility) },
        additionalInfoTitle = dto.additionalInfoTitle?.toText(hasLabels),
        additionalInfoSubtitle = dto.additionalInfoSubtitle?.toText(hasLabels),
        voucherTitle = dto.voucherTitle?.toText(hasLabels),
        voucherSubtitle = dto.voucherSubtitle?.toText(hasLabels),
    )

    /**
     * isLabelKey comes from hasLabels alone, not from the label itself. A missing style gives a
     * null style, and only the text colour is carried over.
     */
    private fun AlriVanDto.TextElementDto.toText(hasLabels: Boolean) = LegacyAlriVan.TextElement(
        label = label,
        style = style?.let { LegacyAlriVan.TextElement.TextStyle(it.textColor) },
        isLabelKey = hasLabels,
    )

    /**
     * labelKey is copied unchanged either way; only isLabelKey follows hasLabels.
     */
    private fun AlriVanDto.CtaDto.toCta(hasLabels: Boolean) = LegacyAlriVan.CTA(
        action = action,
        labelKey = labelKey,
        ctaClickAnalytics = ctaClickAnalytics?.let { LegacyAlriVan.CTA.CTAClickAnalytics(it.action, it.data) },
        ctaStyle = ctaStyle?.let { LegacyAlriVan.CTA.CTAStyle(it.imageUrl, it.backgroundColor, it.textColor) },
        infoText = infoText,
        isLabelKey = hasLabels,
    )
}
