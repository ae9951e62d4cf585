/*
 * Converts image and render-hint DTOs to domain types; toVersionDomain is shared by fact mapping
 * and by toBoundsDomain for the fallback and icon images.
 */
package app.mapper

import app.asset2.Image
import app.asset2.ImageArea
import app.asset2.ImageType
import app.asset2.Images2
import app.asset2.RenderHint
import app.playback.dto.ImageDto
import playback.dto.PlaybackAssetImagesDto
import app.playback.dto.RenderHintDto

/**
 * area and type are looked up by enum constant name, throwing IllegalArgumentException for a name
 * the domain enum lacks; areaOption and url are copied as they are.
 */
fun ImageDto.toVersionDomain(): Image =
    Image(
        area = area?.toLevelDomain(),
        areaOption = areaOption,
        renderHint = renderHint?.toFlagsDomain(),
        type = type?.toTierDomain(),
        url = url,
    )

fun ImageDto.Area.toLevelDomain(): ImageArea =
    ImageArea.valueOf(name)

fun ImageDto.Type2.toTierDomain(): ImageType =
    ImageType.valueOf(name)

fun PlaybackAssetImagesDto.toBoundsDomain(): Images2 =
    Images2(
        fallback = fallback?.toVersionDomain(),
        icon = icon?.toVersionDomain(),
    )

/**
 * Copies eighteen properties one-to-one with no conversion; call-to-action mapping reuses it too.
 */
fun RenderHintDto.toFlagsDomain(): RenderHint =
    RenderHint(
        autoplay = autoplay,
        ctaSet = ctaSet,
        eyebrow = eyebrow,
        groupTemplate = groupTemplate,
        hideLogo = hideLogo,
        hideTitle = hideTitle,
        interaction = interaction,
        numberedRail = numberedRail,
        orientation = orientation,
        secondaryNavigation = secondaryNavigation,
        showIfKidsProfile = showIfKidsProfile,
        sort = sort,
        style = style,
        subTemplate = subTemplate,
        template = template,
        tileMetadataArea = tileMetadataArea,
        title = title,
        viewAll = viewAll,
    )
