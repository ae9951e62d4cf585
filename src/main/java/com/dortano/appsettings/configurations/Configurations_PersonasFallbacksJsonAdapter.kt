/*
 * Converts Configurations.PersonasFallbacks to and from a JSON object with adult, kid, autoplay
 * and nonFallbackStatusCodes keys. Three Moshi adapters cover the four keys, because adult and kid
 * share the PersonaFallbackValue adapter. fromJson reads the keys in any order, rejects null for
 * each one, and clears one mask bit per key read. When all four appear it calls the constructor
 * directly; otherwise it invokes the Kotlin defaults constructor, looked up once by reflection and
 * stored in cachedConstructor. toJson writes the four keys in the order above.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class Configurations_PersonasFallbacksJsonAdapter(moshi: Moshi) :
    JsonAdapter<Configurations.PersonasFallbacks>() {
    /**
     * Indices 0 to 3 follow this order and drive the when branches and mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("adult", "kid", "autoplay", "nonFallbackStatusCodes")

    private val personaFallbackValueAdapter: JsonAdapter<Configurations
    .PersonasFallbacks.PersonaFallbackValue> = moshi.adapter(
        Configurations.PersonasFallbacks.PersonaFallbackValue::class.java,
        emptySet(),
        "adult"
    )

    /**
     * Built for the primitive boolean type and labelled "autoplay", the only key it reads.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "autoplay"
    )

    private val nonFallbackStatusCodesAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType),
        emptySet(),
        "nonFallbackStatusCodes"
    )

    @Volatile
    private var cachedConstructor: Constructor<Configurations.PersonasFallbacks>? = null

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("Configurations.PersonasFallbacks").append(')')
    }

    override fun fromJson(reader: JsonReader): Configurations.PersonasFallbacks {
        var result0: Configurations.PersonasFallbacks.PersonaFallbackValue? = null
        var result1: Configurations.PersonasFallbacks.PersonaFallbackValue? = null
        // Starts as false, not null, because the defaults constructor takes a primitive boolean
        // and reflection cannot pass null to it. When the bit stays set, this value is ignored in
        // favour of the default.
        var result2: Boolean? = false
        var result3: List<Int>? = null
        // Bits 0 to 3 stand for adult, kid, autoplay and nonFallbackStatusCodes. Reading only
        // adult and kid leaves 0xfffffffc, so bits 2 and 3 stay set and both of those fields take
        // their defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    result0 = personaFallbackValueAdapter.fromJson(reader)
                    if (result0 == null) {
                        throw JsonUtil.unexpectedNull(
                            "adult", "adult", reader
                        )
                    }
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    result1 = personaFallbackValueAdapter.fromJson(reader)
                    if (result1 == null) {
                        throw JsonUtil.unexpectedNull(
                            "kid", "kid", reader
                        )
                    }
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    result2 = booleanAdapter.fromJson(reader)
                    if (result2 == null) {
                        throw JsonUtil.unexpectedNull(
                            "autoplay", "autoplay", reader
                        )
                    }
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    // A null list is rejected just like the other keys, while an empty array is
                    // accepted.
                    result3 = nonFallbackStatusCodesAdapter.fromJson(reader)
                    if (result3 == null) {
                        throw JsonUtil.unexpectedNull(
                            "nonFallbackStatusCodes", "nonFallbackStatusCodes", reader
                        )
                    }
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four bits were cleared, so every result is non-null and the !!
        // below cannot fail.
        if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Configurations.PersonasFallbacks(
                adult = result0!!,
                kid = result1!!,
                autoplay = result2!!,
                nonFallbackStatusCodes = result3!!,
            )
        }

        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        return (cachedConstructor
            ?: Configurations.PersonasFallbacks::class.java.getDeclaredConstructor(
                Configurations.PersonasFallbacks.PersonaFallbackValue::class.java,
                Configurations.PersonasFallbacks.PersonaFallbackValue::class.java,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Later calls skip getDeclaredConstructor. The arguments below must match the
                // types given to it, with the mask and a null marker last.
                cachedConstructor = it
            }).newInstance(
                result0,
                result1,
                result2,
                result3,
                mask,
                null
            )
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.PersonasFallbacks?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // Every property is written, including those that were filled from defaults when read, so
        // a round trip can add keys that were absent from the input.
        writer.beginObject()
        writer.name("adult")
        personaFallbackValueAdapter.toJson(writer, value_.adult)
        writer.name("kid")
        personaFallbackValueAdapter.toJson(writer, value_.kid)
        writer.name("autoplay")
        booleanAdapter.toJson(writer, value_.autoplay)
        writer.name("nonFallbackStatusCodes")
        nonFallbackStatusCodesAdapter.toJson(writer, value_.nonFallbackStatusCodes)
        writer.endObject()
    }
}
