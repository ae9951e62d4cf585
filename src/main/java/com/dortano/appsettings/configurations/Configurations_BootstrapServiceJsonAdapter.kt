/*
 * Converts a JSON object with one long field, cacheTtlMs, to and from
 * Configurations.BootstrapService. fromJson records whether the key appeared by clearing bit 0 of
 * mask. A present key builds the object directly, and an absent one calls the cached
 * default-arguments constructor with the mask so the class supplies its own default.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [Configurations.BootstrapService].
 *
 * When the property is missing from the JSON, the synthetic default-arguments
 * constructor fills it in.
 */
public class Configurations_BootstrapServiceJsonAdapter(moshi: Moshi) : JsonAdapter<Configurations.BootstrapService>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cacheTtlMs")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "cacheTtlMs")

    @Volatile
    private var constructorCache: Constructor<Configurations.BootstrapService>? = null

    override fun fromJson(reader: JsonReader): Configurations.BootstrapService {
        // When the key is missing this 0 still reaches the constructor, but the set bit makes the
        // constructor use the declared default instead.
        var cacheTtlMs: Long = 0
        reader.beginObject()
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cacheTtlMs = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("cacheTtlMs", "cacheTtlMs", reader)
                    mask = mask and 0x1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 0 cleared is -2, meaning the key was read; an empty object leaves -1 and
        // takes the fallback.
        return if (mask == -2) {
            Configurations.BootstrapService(cacheTtlMs = cacheTtlMs)
        } else {
            // The parameter list is the Long property, then the Int mask, then the marker type; it
            // must match the class's constructor signature or the lookup throws
            // NoSuchMethodException.
            val localConstructor: Constructor<Configurations.BootstrapService> = constructorCache
                ?: Configurations.BootstrapService::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorCache = it }
            localConstructor.newInstance(cacheTtlMs, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.BootstrapService?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("cacheTtlMs")
        longAdapter.toJson(writer, value_.cacheTtlMs)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Configurations.BootstrapService)"
}
