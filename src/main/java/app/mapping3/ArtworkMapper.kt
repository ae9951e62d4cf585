package app.mapping3

import app.shortform.SectionsLinksDto
import app.catalog2.SectionsLinks

/**
 * Each link that is missing stays null on its own.
 */
fun SectionsLinksDto.toArtwork() = SectionsLinks(
    personalised?.toProgress(),
    nonPersonalised?.toProgress(),
    refresh?.toProgress()
)
