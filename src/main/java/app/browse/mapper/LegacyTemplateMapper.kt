package app.browse.mapper

import app.navigation.route.LegacyAlriVan
import widget.dto.AlriVanDto

/**
 * Maps the template DTO field by field onto LegacyAlriVan. hasLabels says whether the DTO's text
 * labels are label keys; it becomes isLabelKey on every text element and CTA.
 */
object LegacyTemplateMapper {
    fun map(dto: AlriVanDto, hasLabels: Boolean): LegacyAlriVan = LegacyAlriVan(
        pageLoadAnalytics = dto.pageLoadAnalytics?.let { LegacyAlriVan.PageLoadAnalytics(it.state, it.data) },
        tabletLandscapeWidthWeight = dto.tabletLandscapeWidthWeight,
        appLogoUrl = dto.appLogoUrl,
        topRightAction = dto.topRightAction?.toCta(hasLabels),
        topLeftAction = dto.topLeftAction?.toCta(hasLabels),
        titleLogoUrl = dto.titleLogoUrl,
        eyebrow = dto.eyebrow?.toTextElement(hasLabels),
        title = dto.title?.toTextElement(hasLabels),
        largeSalesOffer = dto.largeSalesOffer?.toTextElement(hasLabels),
        subtitle = dto.subtitle?.toTextElement(hasLabels),
        legalText = dto.legalText?.toTextElement(hasLabels),
        topics = dto.topics.map { LegacyAlriVan.Topic(it.labelKey, it.iconImage) },
        images = dto.images.map {
            LegacyAlriVan.CarouselImage(it.mobilePortrait, it.tabletPortrait, it.tabletLandscape, it.accessibility)
        },
        ctas = dto.ctas?.map { it.toCta(hasLabels) },
        additionalInfoBelowCta = dto.additionalInfoBelowCta?.toTextElement(hasLabels),
        backgroundImages = dto.backgroundImages.map { LegacyAlriVan.Image(it.portrait, it.landscape, it.accessibility) },
        additionalInfoTitle = dto.additionalInfoTitle?.toTextElement(hasLabels),
        additionalInfoSubtitle = dto.additionalInfoSubtitle?.toTextElement(hasLabels),
        voucherTitle = dto.voucherTitle?.toTextElement(hasLabels),
        voucherSubtitle = dto.voucherSubtitle?.toTextElement(hasLabels),
    )

    private fun AlriVanDto.TextElementDto.toTextElement(hasLabels: Boolean) = LegacyAlriVan.TextElement(
        label = label,
        style = style?.let { LegacyAlriVan.TextElement.TextStyle(it.textColor) },
        isLabelKey = hasLabels,
    )

    private fun AlriVanDto.CtaDto.toCta(hasLabels: Boolean) = LegacyAlriVan.CTA(
        action = action,
        labelKey = labelKey,
        ctaClickAnalytics = ctaClickAnalytics?.let { LegacyAlriVan.CTA.CTAClickAnalytics(it.action, it.data) },
        ctaStyle = ctaStyle?.let { LegacyAlriVan.CTA.CTAStyle(it.imageUrl, it.backgroundColor, it.textColor) },
        infoText = infoText,
        isLabelKey = hasLabels,
    )
}
