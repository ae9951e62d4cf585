package app.mapping3

import dto.AdvisoryDto
import app.shortform.AdvisoryTermsDto
import model.Advisory
import app.catalog2.AdvisoryTerms

/**
 * Null terms stay null instead of becoming an empty list, and each term keeps its abbreviation and
 * description.
 */
fun AdvisoryDto.toCollection() = Advisory(
    code,
    terms?.map { it.toItem() },
    name,
    minimumAge,
    maximumAge
)

private fun AdvisoryTermsDto.toItem() = AdvisoryTerms(
    abbreviation,
    description
)
