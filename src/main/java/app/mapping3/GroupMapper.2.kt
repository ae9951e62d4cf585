package app.mapping3

import app.catalog2.Badging2
import app.shortform.Badging2Dto

/**
 * The title is taken from labels. Nested image and logo info are mapped only when present.
 */
fun Badging2Dto.toGroup() = Badging2(title = labels,
                                       categories = categories?.map { it.toCategoryModel() },
                                       date = date,
                                       image = image?.toLink(),
                                       logoInfo = logoInfo?.toId())
