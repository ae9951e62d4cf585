/*
 * Converts an advisory DTO and its nested terms into catalog Advisory models.
 */
package app.mapping3

import app.shortform.Advisory2 as AdvisoryDto
import app.shortform.AdvisoryTermsDto
import app.catalog2.Advisory
import app.catalog2.AdvisoryTerms

/**
 * A missing terms list stays null, and each present term maps one to one.
 */
fun AdvisoryDto.toCollection() = Advisory(
    id,
    terms?.map { it.toItem() },
    pictogram,
    rank,
    group
)

private fun AdvisoryTermsDto.toItem() = AdvisoryTerms(
    abbreviation,
    description
)
