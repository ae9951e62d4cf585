/*
 * Immutable advisory record; its internal constructor limits creation to this module.
 */
package app.asset2

data class Advisory internal constructor(
    val group: Int,
    val id: String?,
    val pictogram: String?,
    val rank: Int?,
    val terms: List<AdvisoryTerm>?,
)
