/*
 * Immutable pairing of an optional id with an optional service, either of which may be null.
 */
package app.asset2

data class ContentExperience(
    val id: String?,
    val service: Service?
)
