package app.catalog.tile

import app.catalog2.Image

/**
 * Landscape is preferred; a Tile image is used only when no Landscape one exists.
 */
fun List<Image>.findLandscapeOrTile(): Image? =
    this.findByArtworkType(ArtworkType.Landscape)
        ?: this.findByArtworkType(ArtworkType.Tile)

/**
 * Returns the first image of that type, even if its url is null or empty.
 */
fun List<Image>.findByArtworkType(type: ArtworkType): Image? =
    this.find { it.type == type.value }

fun List<Image>.findByArea(area: app.catalog2.ArtworkType) = find { it.area == area }

/**
 * Returns the first image that has a url available for any corresponding artwork type.
 *
 * @param types The array of art work types to check for
 * @return The first image matching any of the types with a defined url
 */
fun List<Image>.findFirstWithText(vararg types: ArtworkType): Image? {
    val image = types.firstNotNullOfOrNull { type -> find { it.type == type.value && !it.url.isNullOrEmpty() } }
    return image
}
