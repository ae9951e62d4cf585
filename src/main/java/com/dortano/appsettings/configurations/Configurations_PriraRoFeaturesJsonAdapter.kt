/*
 * Converts Configurations.PriraRoFeatures to and from JSON, with one Long adapter shared by both
 * keys. As fromJson reads the keys, it clears bit 0 for ttlMs and bit 1 for
 * ttlExperimentHeadersMs. When both keys were present it builds the object directly; otherwise it
 * hands the mask to the reflective default-argument constructor cached in constructorRef. Keys may
 * arrive in any order, and unknown keys are skipped.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Reads and writes Configurations.PriraRoFeatures as a JSON object with the keys ttlMs and
 * ttlExperimentHeadersMs.
 */
public class Configurations_PriraRoFeaturesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.PriraRoFeatures>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ttlMs",
            "ttlExperimentHeadersMs")

    /**
     * This adapter is fetched under the name ttlMs, but it is also used for ttlExperimentHeadersMs
     * when reading and writing.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "ttlMs")

    @Volatile
    private var constructorRef: Constructor<Configurations.PriraRoFeatures>? = null

    override fun fromJson(reader: JsonReader): Configurations.PriraRoFeatures {
        // Both values start at 0L rather than null because the reflective path passes them to long
        // parameters, which cannot take null. When a key is absent, its set bit makes the
        // constructor ignore this placeholder.
        var ttlMs: Long? = 0L
        var ttlExperimentHeadersMs: Long? = 0L

        // One bit per property; a bit is cleared once that property has been read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ttlMs = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("ttlMs",
                            "ttlMs", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    ttlExperimentHeadersMs = longAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("ttlExperimentHeadersMs",
                            "ttlExperimentHeadersMs", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: if only ttlMs is present, bit 0 is cleared and the mask is 0xfffffffe. Bit 1 is
        // still set, so ttlExperimentHeadersMs takes its declared default.
        if (mask0 == (0xfffffffc).toInt()) {
            return Configurations.PriraRoFeatures(
                    ttlMs = ttlMs as Long,
                    ttlExperimentHeadersMs = ttlExperimentHeadersMs as Long
            )
        } else {
            // Long::class.java and Int::class.java are Kotlin's primitive long and int classes,
            // which match the synthetic constructor's parameters.
            val localConstructor: Constructor<Configurations.PriraRoFeatures> = constructorRef ?:
                    Configurations.PriraRoFeatures::class.java.getDeclaredConstructor(
                    Long::class.java, Long::class.java, Int::class.java,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                    ttlMs,
                    ttlExperimentHeadersMs,
                    mask0,
                    /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.PriraRoFeatures?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        // Both values are always written, defaults included, so a round trip produces both keys
        // even when the input had only one.
        writer.beginObject()
        writer.name("ttlMs")
        longAdapter.toJson(writer, value_.ttlMs)

        writer.name("ttlExperimentHeadersMs")
        longAdapter.toJson(writer, value_.ttlExperimentHeadersMs)

        writer.endObject()
    }

    /**
     * The capacity argument only presizes the builder; the result is the prefix, the type name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(54) {
            append("GeneratedJsonAdapter(").append("Configurations.PriraRoFeatures")
            append(')')
        }
}
