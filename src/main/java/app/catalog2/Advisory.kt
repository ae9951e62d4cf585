package app.catalog2

/**
 * Every field is nullable, so an advisory may carry no terms or rank.
 */
data class Advisory(
    val id: String?,
    val terms: List<AdvisoryTerms>?,
    val pictogram: String?,
    val rank: Int?,
    val group: Int?
)

/** The name the catalogue models and their mappers use for [Advisory]. */
typealias Advisory2 = Advisory
