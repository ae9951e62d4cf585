/*
 * Converts render hints between the ImageSource DTO, the stored RenderHintEntity and the
 * RenderHint model. Storing passes all twenty DTO fields by position. Reading defaults the flags,
 * resolves the enum fields and rewrites the two CTA set names through orInvalid.
 */
package app.mapper4

import browse.db.entity.RenderHintEntity
import browse.dto.ImageSource
import app.catalog.model.RenderHint

/**
 * Only the exact string none is replaced, by invalid; null and every other value pass through
 * unchanged, so a ctaSet of none reads back as invalid.
 */
private fun String?.orInvalid(): String? {
    return if (this == "none") "invalid" else this;
}

/**
 * Every nullable flag defaults to false. The enum-backed fields stay null when unset rather than
 * going through fromValue.
 */
internal fun RenderHintEntity.toVideoInfo(
): RenderHint {
    return RenderHint(
        orientation = orientation,
        template = template?.let { RenderHint.Template2.fromValue(it) },
        groupTemplate = groupTemplate,
        subTemplate = subTemplate?.let { RenderHint.SubTemplate.fromValue(it) },
        viewAll = viewAll ?: false,
        hideTitle = hideTitle ?: false,
        hideLogo = hideLogo ?: false,
        sort = sort ?: false,
        autoplay = autoplay ?: false,
        showIfKidsProfile = showIfKidsProfile ?: false,
        interaction = interaction ?: false,
        secondaryNavigation = secondaryNavigation ?: false,
        numberedRail = numberedRail ?: false,
        style = style?.let { RenderHint.TileAction.fromValue(it) },
        title = title,
        eyebrow = eyebrow,
        tileMetadataArea = tileMetadataArea?.let { RenderHint.TileMetadataArea.fromValue(it) },
        ctaSet = ctaSet.orInvalid(),
        contextMenuCtaSet = contextMenuCtaSet.orInvalid(),
        imageTemplate = imageTemplate?.let { RenderHint.ImageTemplate.fromValue(it) }
    );
}

internal fun ImageSource.toVideoRecord(
): RenderHintEntity {
    // The arguments follow the order of the named fields in toVideoInfo, and any change must still
    // match the entity constructor's parameter order.
    return RenderHintEntity(
        orientation,
        template,
        groupTemplate,
        subTemplate,
        viewAll,
        hideTitle,
        hideLogo,
        sort,
        autoplay,
        showIfKidsProfile,
        interaction,
        secondaryNavigation,
        numberedRail,
        style,
        title,
        eyebrow,
        tileMetadataArea,
        ctaSet,
        contextMenuCtaSet,
        imageTemplate
    );
}
