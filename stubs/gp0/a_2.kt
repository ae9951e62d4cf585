// Stands in for the kotlinx "properties" format, known to the player SDK only by its renamed name
// gp0.a_2 (its shared instance b, encodeToMap as d); that format is not served. The SDK encodes
// flat parameter objects with it into a map of their property values, so the object is encoded by
// the served kotlinx JSON format (defaults included) and each non-null primitive value is taken.
package gp0

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

class a_2 private constructor() {
    private val json = Json { encodeDefaults = true }

    fun <T> d(serializer: SerializationStrategy<T>, value: T): Map<String, Any> =
        json.encodeToJsonElement(serializer, value).jsonObject
            .filterValues { it !is JsonNull }
            .mapValues { (_, element) ->
                val primitive = element as JsonPrimitive
                if (primitive.isString) {
                    primitive.content
                } else {
                    primitive.booleanOrNull ?: primitive.longOrNull ?: primitive.doubleOrNull ?: primitive.content
                }
            }

    companion object {
        val b = a_2()
    }
}
