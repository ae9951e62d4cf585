package app.mapping3

import app.shortform.SectionsLinksDto
import app.catalog2.SectionsLinks

/**
 * Each orientation that is missing stays null on its own.
 */
fun SectionsLinksDto.toArtwork() = SectionsLinks(
    portrait?.toProgress(),
    landscape?.toProgress(),
    square?.toProgress()
)
