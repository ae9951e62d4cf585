package app.mapper5

import app.catalog.model.RenderHint
import dto.RenderHint as RenderHintDto

/**
 * The DTO carries every hint as text: flags are read case-insensitively and anything other than
 * "true" is false; template and style go through their enums' fromValue, so unknown values give
 * null. Hints the DTO does not carry are null (or false for flags).
 */
fun RenderHintDto.toRenderHint(): RenderHint = RenderHint(
    orientation = orientation,
    template = template?.let { RenderHint.Template2.fromValue(it) },
    groupTemplate = groupTemplate,
    subTemplate = null,
    viewAll = viewAll.isTrue(),
    hideTitle = hideTitle.isTrue(),
    hideLogo = hideLogo.isTrue(),
    sort = sort.isTrue(),
    autoplay = autoPlay.isTrue(),
    showIfKidsProfile = showIfKidsProfile.isTrue(),
    interaction = interaction.isTrue(),
    secondaryNavigation = secondaryNavigation.isTrue(),
    numberedRail = false,
    style = style?.let { RenderHint.TileAction.fromValue(it) },
    title = null,
    eyebrow = null,
    tileMetadataArea = null,
    ctaSet = null,
    contextMenuCtaSet = null,
    imageTemplate = null,
)

private fun String?.isTrue(): Boolean = this?.lowercase()?.toBooleanStrictOrNull() ?: false
