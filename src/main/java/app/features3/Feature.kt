/*
 * Declares a named flag source whose isEnabled answers true, false or null for each key.
 */
package app.features3

interface Feature {
    fun isEnabled(featureKey: String): Boolean?

    val name: String
}
