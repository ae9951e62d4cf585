/*
 * Holds one shared kotlinx Json instance that ignores unknown keys, accepts lenient syntax and
 * coerces invalid input values to defaults.
 */
package solvaria

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

object JsonSettings {

    val json = Json {
        configureJson()
    }

    private fun JsonBuilder.configureJson() {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }
}
