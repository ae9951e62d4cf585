/*
 * Maps an advisory DTO into Advisory, converting each term; a null terms list stays null.
 */
package app.mapper5

import app.catalog2.Advisory
import app.catalog2.AdvisoryTerms
import dto.Advisory2 as AdvisoryDto
import dto.AdvisoryTermsDto

fun AdvisoryDto.toSection(): Advisory {
    return Advisory(
        id = id,
        terms = terms?.map { it.toAdvisoryTerms() },
        pictogram = pictogram,
        rank = rank,
        group = group,
    )
}

private fun AdvisoryTermsDto.toAdvisoryTerms(): AdvisoryTerms {
    // The arguments are positional, so their order must match the AdvisoryTerms constructor.
    return AdvisoryTerms(abbreviation, description)
}
