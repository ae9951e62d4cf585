/*
 * Converts Configurations.ImageOptimization to and from a JSON object with the keys
 * imageAllowedLossPercentage, a Long, and imageBuckets, a list of Int, using adapters from the
 * given Moshi. fromJson marks in mask0 each key it meets and uses the plain constructor only when
 * both are present. Otherwise the Kotlin defaults constructor fills the absent one from the
 * class's defaults. toJson always writes both keys, the percentage first.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class Configurations_ImageOptimizationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.ImageOptimization>() {
    private val options: JsonReader.Options = JsonReader.Options.of("imageAllowedLossPercentage",
            "imageBuckets")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "imageAllowedLossPercentage")

    /**
     * javaObjectType asks for a list of Integer, since a list cannot hold the primitive int that
     * Int::class.java names.
     */
    private val intListAdapter: JsonAdapter<List<Int>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "imageBuckets")

    @Volatile
    private var constructorRef: Constructor<Configurations.ImageOptimization>? = null

    /**
     * 54 is the exact length: 21 prefix characters, 32 of class name and one parenthesis.
     */
    override fun toString(): String =
            buildString(54) { append("GeneratedJsonAdapter(").append("Configurations.ImageOptimization").append(')') }

    override fun fromJson(reader: JsonReader): Configurations.ImageOptimization {
        var imageAllowedLossPercentage: Long? = 0L
        var imageBuckets: List<Int>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for either key throws, so only a missing key, not a null one,
                    // leads to the default.
                    imageAllowedLossPercentage = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("imageAllowedLossPercentage", "imageAllowedLossPercentage", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    imageBuckets = intListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "imageBuckets", "imageBuckets", reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // Example: with only imageBuckets present, the bit of value 2 is cleared, leaving -3, so
        // the reflective path runs and the set bit 1 makes the constructor use the default
        // percentage instead of 0L; both keys present gives -1 with 3 cleared, which is -4.
        return if (mask0 == -4) {
            // All parameters present, use the no-reflection constructor.
            Configurations.ImageOptimization(
                imageAllowedLossPercentage = imageAllowedLossPercentage as Long,
                imageBuckets = imageBuckets as List<Int>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<Configurations.ImageOptimization> =
                this.constructorRef ?: Configurations.ImageOptimization::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    List::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Values first, then the mask and a null for the marker parameter, matching the
            // looked-up signature.
            localConstructor.newInstance(
                imageAllowedLossPercentage,   // imageAllowedLossPercentage: kotlin.Long
                imageBuckets,   // imageBuckets: kotlin.collections.List<kotlin.Int>
                mask0,
                null
            )
        }
    }

    /**
     * Throws on null; nullable uses need nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Configurations.ImageOptimization?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imageAllowedLossPercentage")
        longAdapter.toJson(writer, value_.imageAllowedLossPercentage)
        writer.name("imageBuckets")
        intListAdapter.toJson(writer, value_.imageBuckets)
        writer.endObject()
    }
}
