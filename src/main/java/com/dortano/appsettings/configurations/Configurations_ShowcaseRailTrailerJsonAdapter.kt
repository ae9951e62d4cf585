/*
 * Reads and writes ShowcaseRailTrailer as a JSON object whose keys showcaseRailTrailerDelayMillis
 * and showcaseRailTrailerExpandDelayMillis map to the trailerDelay and trailerExpandDelay
 * properties. A single Long adapter handles both values. fromJson clears a mask bit for each key
 * read, then builds the object directly or through the cached synthetic defaults constructor.
 * toJson writes both keys in options order.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class Configurations_ShowcaseRailTrailerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.ShowcaseRailTrailer>() {

    /**
     * The JSON names differ from the property names, so fromJson passes both to missingProperty.
     * Index 0 sets trailerDelay and index 1 sets trailerExpandDelay.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("showcaseRailTrailerDelayMillis", "showcaseRailTrailerExpandDelayMillis")

    /**
     * A primitive long adapter shared by both delay keys.
     */
    private val trailerDelayAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "trailerDelay",
    )

    @Volatile
    private var constructorRef: Constructor<Configurations.ShowcaseRailTrailer>? = null

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): Configurations.ShowcaseRailTrailer {
        // The 0L placeholders fill the primitive long slots of the synthetic constructor. They are
        // ignored wherever the matching mask bit is still set.
        var trailerDelay: Long? = 0L
        var trailerExpandDelay: Long? = 0L

        reader.beginObject()
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws instead of defaulting; only an absent key falls back to
                    // the declared default.
                    trailerDelay = trailerDelayAdapter.fromJson(reader) ?: throw JsonUtil
                        .missingProperty("trailerDelay", "showcaseRailTrailerDelayMillis", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    trailerExpandDelay = trailerDelayAdapter.fromJson(reader) ?: throw JsonUtil
                        .missingProperty("trailerExpandDelay", "showcaseRailTrailerExpandDelayMillis", reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // Example: {"showcaseRailTrailerDelayMillis":500} clears only bit 0, leaving 0xFFFFFFFE.
        // This test therefore fails, and trailerExpandDelay takes its default through the
        // reflective branch.
        if (mask == 0xFFFFFFFC.toInt()) {
            // All properties were read: call the constructor directly
            @Suppress("UNCHECKED_CAST")
            return Configurations.ShowcaseRailTrailer(
                trailerDelay = trailerDelay!!,
                trailerExpandDelay = trailerExpandDelay!!,
            )
        } else {
            // The parameter list is (long, long, int mask, marker). newInstance receives the Long
            // values boxed, and reflection unboxes them for the primitive parameters.
            val constructor = constructorRef ?:
            Configurations.ShowcaseRailTrailer::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Reflective call is necessary when there are absent arguments (masks)
            return constructor.newInstance(
                trailerDelay,
                trailerExpandDelay,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Configurations.ShowcaseRailTrailer?,
    ) {
        // Null is rejected; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("showcaseRailTrailerDelayMillis")
        trailerDelayAdapter.toJson(writer, value.trailerDelay)
        writer.name("showcaseRailTrailerExpandDelayMillis")
        trailerDelayAdapter.toJson(writer, value.trailerExpandDelay)
        writer.endObject()
    }

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(")
        append("Configurations.ShowcaseRailTrailer").append(')')
    }
}
