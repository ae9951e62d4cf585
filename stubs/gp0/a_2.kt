// Stands in for the kotlinx "properties" format, known to the player SDK only by its renamed name
// gp0.a_2 (its shared instance b, encodeToMap as d). It hands on to the served
// kotlinx-serialization-properties, which encodes flat parameter objects into a map of their
// property values.
package gp0

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.properties.Properties

@OptIn(ExperimentalSerializationApi::class)
class a_2 private constructor() {

    fun <T> d(serializer: SerializationStrategy<T>, value: T): Map<String, Any> =
        Properties.encodeToMap(serializer, value)

    companion object {
        val b = a_2()
    }
}
