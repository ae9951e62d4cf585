/*
 * Holds five optional experience fields, each nullable and defaulting to null when omitted.
 */
package app.playout

data class Experience(
    val experienceType: String? = null,
    val xpToken: String? = null,
    val partOf: String? = null,
    val prefetchAllowed: Boolean? = null,
    val cdnDecisionRefreshTime: String? = null
)
