/*
 * Reads and writes Configurations.Location as a JSON object holding three long values. fromJson
 * fills local variables and clears one mask bit for each key seen. It then builds the object
 * directly if all three keys were present, or otherwise through the cached default-argument
 * constructor. toJson writes the three keys in a fixed order through the same long adapter.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class Configurations_LocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.Location>() {
    private val options: JsonReader.Options = JsonReader.Options.of("locationRequestTimeout",
        "locationRequestInterval", "savedLocationValidTime")

    /**
     * One primitive long adapter serves all three keys, both for reading and for writing.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "locationRequestTimeout")

    /**
     * Caches the looked-up default-argument constructor, so getDeclaredConstructor runs only until
     * a result has been stored; volatile so other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<Configurations.Location>? = null

    override fun fromJson(reader: JsonReader): Configurations.Location {
        // 0L is only a placeholder: when the key is absent its mask bit stays set and the
        // constructor substitutes its default instead.
        var locationRequestTimeout: Long = 0L
        var locationRequestInterval: Long = 0L
        var savedLocationValidTime: Long = 0L
        // Bits 0, 1 and 2 track locationRequestTimeout, locationRequestInterval and
        // savedLocationValidTime, matching their options indices; a set bit means the parameter
        // was not read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    locationRequestTimeout = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("locationRequestTimeout", "locationRequestTimeout", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    locationRequestInterval = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("locationRequestInterval", "locationRequestInterval", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    savedLocationValidTime = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("savedLocationValidTime", "savedLocationValidTime", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name was not consumed by selectName, so it must be skipped before its
                    // value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Matches only when the three low bits are clear. Example: without savedLocationValidTime
        // the mask is 0xfffffffc, bit 2 is still set, and the reflective call supplies the default
        // for that parameter, ignoring the 0L passed.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Configurations.Location(
                locationRequestTimeout = locationRequestTimeout,
                locationRequestInterval = locationRequestInterval,
                savedLocationValidTime = savedLocationValidTime
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Configurations.Location> = this.constructorRef ?:
                    Configurations.Location::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments are the three longs, boxed for newInstance, then the mask, then null for
            // the marker parameter.
            return localConstructor.newInstance(
                locationRequestTimeout,
                locationRequestInterval,
                savedLocationValidTime,
                mask0,
                null
            )
        }
    }

    /**
     * A null value is rejected with NullPointerException rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: Configurations.Location?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locationRequestTimeout")
        longAdapter.toJson(writer, value.locationRequestTimeout)
        writer.name("locationRequestInterval")
        longAdapter.toJson(writer, value.locationRequestInterval)
        writer.name("savedLocationValidTime")
        longAdapter.toJson(writer, value.savedLocationValidTime)
        writer.endObject()
    }

    override fun toString(): String {
        // 45 is the exact result length: 21 for the prefix, 23 for the type name and 1 for the
        // closing parenthesis.
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("Configurations.Location").append(')')
        }
    }
}
