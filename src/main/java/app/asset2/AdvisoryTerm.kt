/*
 * Pairs an abbreviation with its description, and either may be null.
 */
package app.asset2

data class AdvisoryTerm internal constructor(
    val abbreviation: String?,
    val description: String?,
)
