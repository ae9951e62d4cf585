/*
 * Indexes image lists by area or by type, skipping images that have no area.
 */
package app.browse.mapping

import app.catalog.model.Image
import app.catalog.model.Image.ImageArea
import app.catalog.model.Image.ImageType

/**
 * When two images share an area, the last one wins.
 */
fun List<Image>.associateByAtomId(): Map<ImageArea, Image> = mapNotNull { image ->
    return@mapNotNull image.area?.let { area -> area to image }
}.toMap()

fun List<Image>.groupByAtomId(): Map<ImageArea, List<Image>> = filter { it.area != null }
    .groupBy { it.area!! }

fun List<Image>.associateByKey(): Map<ImageType, Image> = associateBy { it.type }
