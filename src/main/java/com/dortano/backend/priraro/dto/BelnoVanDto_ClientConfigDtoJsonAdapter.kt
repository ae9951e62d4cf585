/*
 * Converts between JSON objects and BelnoVanDto.ClientConfigDto. Reading passes chromecastConfig
 * to its own nested adapter and passes config and features to map adapters whose values are typed
 * Any, skips unknown keys, and tracks the keys it has seen in a bit mask. All three properties
 * accept an explicit null. If every key appears, the primary constructor is used; otherwise a
 * cached reflective constructor receives the mask, so missing properties take their declared
 * defaults. toJson writes the three keys in the same order as options.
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
 * [JsonAdapter] for [BelnoVanDto.ClientConfigDto].
 */
internal class BelnoVanDto_ClientConfigDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BelnoVanDto.ClientConfigDto>() {
    /**
     * These indexes drive the when in fromJson: 0 chromecastConfig, 1 config, 2 features.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("chromecastConfig", "config", "features")

    private val nullableChromecastConfigDtoAdapter: JsonAdapter<BelnoVanDto.ClientConfigDto.ChromecastConfigDto> =
        moshi.adapter(
            BelnoVanDto.ClientConfigDto.ChromecastConfigDto::class.java,
            emptySet(),
            "chromecastConfig"
        )
    /**
     * Because the values are typed Any, Moshi decodes nested JSON into its standard untyped forms
     * (maps, lists, strings, doubles, booleans) instead of any specific class.
     */
    private val mutableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                Any::class.java
            ),
            emptySet(),
            "config"
        )
    /**
     * This adapter has the same type as the one above and comes from the same Moshi instance, so
     * config and features decode in the same way.
     */
    private val featuresMapAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                Any::class.java
            ),
            emptySet(),
            "features"
        )

    override fun fromJson(reader: JsonReader): BelnoVanDto.ClientConfigDto {
        var chromecastConfig: BelnoVanDto.ClientConfigDto.ChromecastConfigDto? = null
        var config: Map<String, Any>? = null
        var features: Map<String, Any>? = null
        // Bit 0 is chromecastConfig, bit 1 config and bit 2 features. A bit that is still set
        // marks a key absent from the input.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit null still clears the bit, so the property ends up null instead
                    // of taking its default; only absence triggers the default.
                    chromecastConfig = nullableChromecastConfigDtoAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    config = mutableMapOfStringAnyAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    features = featuresMapAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
            }
        }
        reader.endObject()

        // All three properties were present: use the primary constructor, otherwise fall back to defaults
        return if (mask == -8) {
            // -1 with bits 0 to 2 cleared is 0xFFFFFFF8, which is -8.
            BelnoVanDto.ClientConfigDto(
                chromecastConfig = chromecastConfig,
                config = config,
                features = features
            )
        } else {
            // Example: input with only "config" gives mask = -1 & ~0x2 = -3. Bits 0 and 2 remain
            // set, so chromecastConfig and features get their declared defaults. The parameter
            // list is the property types followed by the Int mask and the marker type.
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                (constructorCache ?: BelnoVanDto.ClientConfigDto::class.java.getDeclaredConstructor(
                    BelnoVanDto.ClientConfigDto.ChromecastConfigDto::class.java,
                    Map::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    // The constructor is looked up reflectively only on the first fallback; the
                    // @Volatile field makes the stored value visible to other threads.
                    constructorCache = it
                })
            // The null argument fills the marker parameter.
            localConstructor.newInstance(chromecastConfig, config, features, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BelnoVanDto.ClientConfigDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        // All three keys are written on every call, nulls included, in the same order fromJson
        // expects them.
        writer.name("chromecastConfig")
        nullableChromecastConfigDtoAdapter.toJson(writer, value_.chromecastConfig)

        writer.name("config")
        mutableMapOfStringAnyAdapter.toJson(writer, value_.config)

        writer.name("features")
        featuresMapAdapter.toJson(writer, value_.features)

        writer.endObject()
    }

    override fun toString(): String =
        buildString(53) {
            append("GeneratedJsonAdapter(").append("BelnoVanDto.ClientConfigDto").append(')')
        }

    @Volatile
    private var constructorCache: Constructor<BelnoVanDto.ClientConfigDto>? = null
}
