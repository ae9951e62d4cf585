/*
 * Converts between kotlinx JsonElement trees and plain Kotlin values in both directions.
 * toPlainValue walks a tree recursively, turning objects into maps and arrays into lists, and
 * narrows numbers to Int, Long or Double. toJsonElement first tries a serializer from the given
 * module for the value's runtime class. Without one it dispatches on type: maps, object and
 * primitive arrays, collections, scalars, enums, Pair and Triple. Every container helper recurses
 * through toJsonElement, so nested values follow the same rules. Any other type throws.
 */
package serialization2

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializerOrNull

/**
 * Converts this element to plain values: maps, lists, strings, numbers, booleans or null.
 */
public fun JsonElement.toPlainValue(): Any? = when (this) {
    is JsonNull -> null
    is JsonPrimitive -> when {
        // Quoted JSON strings return their text unchanged, so "true" or "12" in quotes stay
        // strings.
        isString -> content
        // Whole numbers become Int when they fit, otherwise Long; integer literals are read exactly.
        longOrNull != null -> long
            .let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }

        // Whole numbers in other notations, e.g. 1.0 or 1e3, within the Long range.
        doubleOrNull != null && double.isWhole() &&
            double >= Long.MIN_VALUE.toDouble() && double < -Long.MIN_VALUE.toDouble() -> double.toLong()
            .let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }

        // Only fractional values reach this branch, e.g. 2.5, or whole values of 2^63 or more in
        // magnitude such as 1e19.
        doubleOrNull != null -> double
        // Booleans are tested after numbers because true and false fail both numeric parses.
        booleanOrNull != null -> boolean
        // Fallback for a primitive that parses as a long.
        longOrNull != null -> long
        else -> content
    }

    is JsonObject -> mapValues { (key, value) -> value.toPlainValue() }
    is JsonArray -> map { it.toPlainValue() }
}

/**
 * NaN and the infinities give NaN here, so they are not whole. For example, 2.5 % 1.0 is 0.5.
 */
private fun Double.isWhole(): Boolean = this % 1.0 == 0.0

/**
 * Converts this value to a [JsonElement], using a serializer from [serializersModule] when one is found for its class.
 */
public fun Any?.toJsonElement(
    serializersModule: SerializersModule,
): JsonElement {
    // The lookup uses the runtime class and runs before the type checks, so a registered
    // serializer takes priority even for maps or collections.
    val serializer = this?.let { serializersModule.serializerOrNull(it::class.java) }
    return when {
        this == null -> JsonNull
        serializer != null -> Json.encodeToJsonElement(
            serializer,
            this,
        )

        // Primitive arrays are not Array<*>, so each one needs its own branch. Collection comes
        // after Map because Map is not a Collection.
        this is Map<*, *> -> mapToJson(this, serializersModule)
        this is Array<*> -> arrayToJson(this, serializersModule)
        this is BooleanArray -> booleanArrayToJson(this)
        this is ByteArray -> byteArrayToJson(this)
        this is CharArray -> charArrayToJson(this)
        this is ShortArray -> shortArrayToJson(this)
        this is IntArray -> intArrayToJson(this)
        this is LongArray -> longArrayToJson(this)
        this is FloatArray -> floatArrayToJson(this)
        this is DoubleArray -> doubleArrayToJson(this)
        this is Collection<*> -> collectionToJson(this, serializersModule)
        this is Boolean -> JsonPrimitive(this)
        this is Number -> JsonPrimitive(this)
        this is String -> JsonPrimitive(this)
        // Enums are written as their name, not their ordinal.
        this is Enum<*> -> JsonPrimitive(name)
        // Pair becomes an object with keys first and second, and Triple adds third.
        this is Pair<*, *> -> JsonObject(
            mapOf(
                "first" to first.toJsonElement(serializersModule),
                "second" to second.toJsonElement(serializersModule),
            ),
        )

        this is Triple<*, *, *> -> JsonObject(
            mapOf(
                "first" to first.toJsonElement(serializersModule),
                "second" to second.toJsonElement(serializersModule),
                "third" to third.toJsonElement(serializersModule),
            ),
        )

        else -> throw SerializationException("Unsupported serialization type: ${this::class}")
    }
}

private fun collectionToJson(
    collection: Collection<*>,
    serializersModule: SerializersModule,
): JsonElement = buildJsonArray {
    collection.forEach { element ->
        add(element.toJsonElement(serializersModule))
    }
}

private fun mapToJson(
    map: Map<*, *>,
    serializersModule: SerializersModule,
): JsonElement = buildJsonObject {
    // A non-String key makes check throw IllegalStateException rather than SerializationException.
    // Entries are written in the map's iteration order.
    map.forEach { (key, value) ->
        check(key is String) { "Only string keys are supported for maps" }
        put(key, value.toJsonElement(serializersModule))
    }
}

private fun byteArrayToJson(bytes: ByteArray): JsonElement =
    buildJsonArray {
        bytes.forEach {
            // Bytes are written as signed numbers from -128 to 127, one array element each, not as
            // a single string.
            add(JsonPrimitive(it))
        }
    }

private fun charArrayToJson(chars: CharArray): JsonElement =
    buildJsonArray {
        chars.forEach {
            // Each char becomes a one-character string, so ['a','b'] becomes ["a","b"].
            add(JsonPrimitive(it.toString()))
        }
    }

private fun doubleArrayToJson(doubles: DoubleArray): JsonElement =
    buildJsonArray {
        doubles.forEach {
            add(JsonPrimitive(it))
        }
    }

private fun floatArrayToJson(floats: FloatArray): JsonElement =
    buildJsonArray {
        floats.forEach {
            add(JsonPrimitive(it))
        }
    }

private fun intArrayToJson(ints: IntArray): JsonElement =
    buildJsonArray {
        ints.forEach {
            add(JsonPrimitive(it))
        }
    }

private fun longArrayToJson(longs: LongArray): JsonElement =
    buildJsonArray {
        longs.forEach {
            add(JsonPrimitive(it))
        }
    }

private fun arrayToJson(
    array: Array<*>,
    serializersModule: SerializersModule,
): JsonElement = buildJsonArray {
    array.forEach {
        // Elements can be null or nested values, so each one goes back through toJsonElement with
        // the same module.
        add(it.toJsonElement(serializersModule = serializersModule))
    }
}

private fun shortArrayToJson(shorts: ShortArray): JsonElement =
    buildJsonArray {
        shorts.forEach {
            add(JsonPrimitive(it))
        }
    }

private fun booleanArrayToJson(booleans: BooleanArray): JsonElement =
    buildJsonArray {
        booleans.forEach {
            add(JsonPrimitive(it))
        }
    }
