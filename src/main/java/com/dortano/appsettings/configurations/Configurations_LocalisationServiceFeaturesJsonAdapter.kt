/*
 * Reads and writes Configurations.LocalisationServiceFeatures as a JSON object with nested "cache"
 * and "fallback" objects. Each nested object goes to the adapter Moshi supplies for Cache or
 * Fallback. This adapter handles only the outer keys and records which appeared in a two-bit mask.
 * It builds through the primary constructor when both appeared, and otherwise through the
 * reflective defaults constructor cached in constructorRef. toJson writes cache first, then
 * fallback.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

internal class Configurations_LocalisationServiceFeaturesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.LocalisationServiceFeatures>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cache", "fallback")

    /**
     * Resolved once when this adapter is built, so every read and write reuses the same nested
     * adapter instead of asking Moshi again.
     */
    private val cacheAdapter: JsonAdapter<Configurations.LocalisationServiceFeatures.Cache> =
        moshi.adapter(Configurations.LocalisationServiceFeatures.Cache::class.java, emptySet(),
            "cache")

    private val fallbackAdapter: JsonAdapter<Configurations.LocalisationServiceFeatures.Fallback> =
        moshi.adapter(Configurations.LocalisationServiceFeatures.Fallback::class.java, emptySet(),
            "fallback")

    @Volatile
    private var constructorRef: Constructor<Configurations.LocalisationServiceFeatures>?
            = null

    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("Configurations.LocalisationServiceFeatures")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): Configurations.LocalisationServiceFeatures {
        var constructorMask = -1
        var cache: Configurations.LocalisationServiceFeatures.Cache? = null
        var fallback: Configurations.LocalisationServiceFeatures.Fallback? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A missing "cache" leaves bit 0 set and gets the default. An explicit "cache": null
            // is not treated as missing and throws.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cache = cacheAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("cache", "cache", reader)
                    constructorMask = constructorMask and (1.inv())
                }
                1 -> {
                    fallback = fallbackAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("fallback", "fallback", reader)
                    constructorMask = constructorMask and (2.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffffc has bits 0 and 1 cleared. If the JSON has only "fallback", the mask is
        // 0xfffffffd and cache is built from its declared default.
        return if (constructorMask == 0xfffffffc.toInt()) {
            Configurations.LocalisationServiceFeatures(
                cache = cache!!,
                fallback = fallback!!
            )
        } else {
            // Some fields were absent: use the synthetic constructor that fills in defaults
            val localConstructor = this.constructorRef ?:
                Configurations.LocalisationServiceFeatures::class.java.getDeclaredConstructor(
                    Configurations.LocalisationServiceFeatures.Cache::class.java,
                    Configurations.LocalisationServiceFeatures.Fallback::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The trailing null fills the marker parameter of the defaults constructor. The mask
            // tells that constructor which arguments to replace.
            localConstructor.newInstance(
                cache,
                fallback,
                constructorMask,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Configurations.LocalisationServiceFeatures?
    ) {
        // Wrap this adapter with nullSafe() to write a nullable value.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cache")
        cacheAdapter.toJson(writer, value_.cache)
        writer.name("fallback")
        fallbackAdapter.toJson(writer, value_.fallback)
        writer.endObject()
    }
}
