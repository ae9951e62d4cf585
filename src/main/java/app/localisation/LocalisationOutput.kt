/*
 * Wraps a Localisation together with a Boolean freshness flag.
 */
package app.localisation

data class LocalisationOutput(
    val localisation: Localisation,
    val isFresh: Boolean,
)
