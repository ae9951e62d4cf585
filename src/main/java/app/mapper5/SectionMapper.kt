package app.mapper5

import app.catalog.Advisory
import app.catalog2.AdvisoryTerms
import dto.AdvisoryDto
import dto.AdvisoryTermDto

/**
 * Missing terms stay null rather than becoming an empty list.
 */
fun AdvisoryDto.toSection(): Advisory {
    return Advisory(
        id = id,
        terms = terms?.map { it.toAdvisoryTerms() },
        pictogram = pictogram,
        rank = rank,
        level = level,
    )
}

/**
 * Arguments are positional, so their order must match the AdvisoryTerms constructor.
 */
private fun AdvisoryTermDto.toAdvisoryTerms(): AdvisoryTerms {
    return AdvisoryTerms(abbreviation, description)
}
