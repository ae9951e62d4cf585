/*
 * Groups advisories, age rating, kids flag and privacy restrictions, each nullable.
 */
package app.asset2

data class LegalMetadata internal constructor(
    val advisory: List<Advisory>?,
    val ageRating: AgeRating?,
    val isKidsContent: Boolean?,
    val privacyRestrictions: List<String>?,
)
