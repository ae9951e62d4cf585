/*
 * Holds one source's fan and critic scores plus tags, all nullable.
 */
package app.catalog.model

data class FanCriticRating(
    val source: String?,
    val fanScore: Int?,
    val criticScore: Int?,
    val tags: List<String>?,
)
