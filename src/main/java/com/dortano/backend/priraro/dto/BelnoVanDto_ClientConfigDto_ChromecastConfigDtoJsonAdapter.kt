/*
 * Converts between JSON objects and BelnoVanDto.ClientConfigDto.ChromecastConfigDto, whose two
 * properties, config and features, are maps from String to untyped values. fromJson reads each key
 * through its own map adapter, skips other keys, and clears one mask bit per key it sees. If both
 * keys appear, the primary constructor is called. Otherwise a reflective constructor, looked up
 * once and cached, gets the mask so the class supplies defaults for the missing ones. toJson
 * writes both keys in a fixed order.
 */
package com.dortano.backend.priraro.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [BelnoVanDto.ClientConfigDto.ChromecastConfigDto].
 */
internal class BelnoVanDto_ClientConfigDto_ChromecastConfigDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BelnoVanDto.ClientConfigDto.ChromecastConfigDto>() {
    /**
     * Index 0 is config and index 1 is features; the when branches below rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("config", "features")

    /**
     * Values typed Any are decoded by Moshi into its standard untyped forms, so nested objects
     * become maps and arrays become lists.
     */
    private val mutableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter<Map<String, Any>>(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                Any::class.java
            ),
            emptySet(),
            "config"
        )
    /**
     * This adapter has the same type as the one for config, so both properties are decoded and
     * encoded alike.
     */
    private val featuresMapAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter<Map<String, Any>>(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                Any::class.java
            ),
            emptySet(),
            "features"
        )

    override fun fromJson(reader: JsonReader): BelnoVanDto.ClientConfigDto.ChromecastConfigDto {
        var config: Map<String, Any>? = null
        var features: Map<String, Any>? = null
        // Bit 0 tracks config and bit 1 tracks features; the bits start set and are cleared when
        // their key is read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null is accepted and still clears the bit, so the property becomes
                    // null rather than its default.
                    config = mutableMapOfStringAnyAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    features = featuresMapAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
            }
        }
        reader.endObject()

        // Both properties were present: use the primary constructor, otherwise fall back to defaults
        return if (mask == -4) {
            // -1 with bits 0 and 1 cleared is 0xFFFFFFFC, which is -4.
            BelnoVanDto.ClientConfigDto.ChromecastConfigDto(
                config = config,
                features = features
            )
        } else {
            // Example: "{}" leaves mask at -1, so both bits are set and both properties come from
            // the class's defaults. The parameter list is two Map types, the Int mask and the
            // marker type.
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                (constructorCache
                    ?: BelnoVanDto.ClientConfigDto.ChromecastConfigDto::class.java.getDeclaredConstructor(
                        Map::class.java,
                        Map::class.java,
                        Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        // The cache saves the reflective lookup on later fallbacks; @Volatile
                        // publishes it to other threads.
                        constructorCache = it
                    })
            // The last null fills the marker parameter.
            localConstructor.newInstance(config, features, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BelnoVanDto.ClientConfigDto.ChromecastConfigDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        // Both keys are always written, nulls included, in the order of options.
        writer.name("config")
        mutableMapOfStringAnyAdapter.toJson(writer, value_.config)

        writer.name("features")
        featuresMapAdapter.toJson(writer, value_.features)

        writer.endObject()
    }

    override fun toString(): String =
        buildString(73) {
            append("GeneratedJsonAdapter(")
                .append("BelnoVanDto.ClientConfigDto.ChromecastConfigDto")
                .append(')')
        }

    @Volatile
    private var constructorCache: Constructor<BelnoVanDto.ClientConfigDto.ChromecastConfigDto>? = null
}
