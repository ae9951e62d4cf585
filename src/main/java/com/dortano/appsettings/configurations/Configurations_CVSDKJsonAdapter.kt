/*
 * Converts a JSON object with one long field, bufferingLimitMillis, to and from
 * Configurations.CVSDK. Reading the value clears bit 0 of mask. After the object closes, -2
 * selects the plain constructor and any other mask the reflectively found default-arguments
 * constructor, which is looked up once and kept in constructorCache.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [Configurations.CVSDK].
 *
 * When the property is missing from the JSON, the synthetic default-arguments
 * constructor fills it in.
 */
public class Configurations_CVSDKJsonAdapter(moshi: Moshi) : JsonAdapter<Configurations.CVSDK>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bufferingLimitMillis")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "bufferingLimitMillis")

    @Volatile
    private var constructorCache: Constructor<Configurations.CVSDK>? = null

    override fun fromJson(reader: JsonReader): Configurations.CVSDK {
        // Used only if the key is read; otherwise bit 0 stays set and the constructor puts the
        // declared default in place of this 0.
        var bufferingLimitMillis: Long = 0
        reader.beginObject()
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bufferingLimitMillis = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("bufferingLimitMillis", "bufferingLimitMillis", reader)
                    mask = mask and 0x1.inv()
                }
                -1 -> {
                    // Unknown keys, misspellings included, are dropped with their values without
                    // failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"bufferingLimitMillis":5} gives mask -2 and the direct call, while {} leaves
        // -1, so newInstance(0, -1, null) lets the class default the field.
        return if (mask == -2) {
            Configurations.CVSDK(bufferingLimitMillis = bufferingLimitMillis)
        } else {
            val localConstructor: Constructor<Configurations.CVSDK> = constructorCache
                ?: Configurations.CVSDK::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorCache = it }
            // newInstance is reflective, so exceptions thrown inside the constructor arrive
            // wrapped in InvocationTargetException.
            localConstructor.newInstance(bufferingLimitMillis, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.CVSDK?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("bufferingLimitMillis")
        longAdapter.toJson(writer, value_.bufferingLimitMillis)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Configurations.CVSDK)"
}
