/*
 * Converts AppLogosDto to and from a JSON object whose seven known keys each hold a nested Values
 * object, all parsed by one shared adapter. While reading, fromJson records in a bit mask which
 * keys it has seen. When all seven keys are present it calls the constructor directly. Otherwise
 * it passes the mask to Kotlin's default-argument constructor, found by reflection and cached, so
 * absent properties take their declared defaults. toJson always writes all seven keys back.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class AppLogosDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppLogosDto>() {
    /**
     * Each name's position here is both the index selectName returns and the bit number cleared in
     * the mask, so reordering means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("immersive", "jumbotron",
            "upsellPage", "authJourney", "kids", "browse", "browse_nav2_0")

    /**
     * One adapter serves all seven properties because they share the Values type.
     */
    private val valuesAdapter: JsonAdapter<AppLogosDto.Values> =
            moshi.adapter(AppLogosDto.Values::class.java, emptySet(), "immersive")

    /**
     * Filled on first use; concurrent first calls may each do the lookup, and the last write
     * stores an equivalent constructor.
     */
    @Volatile
    private var constructorCache: Constructor<AppLogosDto>? = null

    override fun fromJson(reader: JsonReader): AppLogosDto {
        var immersive: AppLogosDto.Values? = null
        var jumbotron: AppLogosDto.Values? = null
        var upsellPage: AppLogosDto.Values? = null
        var authJourney: AppLogosDto.Values? = null
        var kids: AppLogosDto.Values? = null
        var browse: AppLogosDto.Values? = null
        var browseNav20: AppLogosDto.Values? = null
        // Starts with all bits set, and each key read clears its own bit, so a bit still set marks
        // a parameter that needs its default. For example, if only kids is present the result is
        // -1 and ~16, which leaves bits 0-3, 5 and 6 set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values instead of causing a
                    // failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected rather than replaced by the default, and a
                    // repeated key overwrites the earlier value.
                    immersive = valuesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("immersive", "immersive",
                        reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    jumbotron = valuesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("jumbotron", "jumbotron",
                        reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    upsellPage = valuesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("upsellPage", "upsellPage",
                        reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    authJourney = valuesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("authJourney", "authJourney",
                        reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    kids = valuesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("kids", "kids", reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    browse = valuesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("browse", "browse", reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    browseNav20 = valuesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("browse_nav2_0",
                        "browse_nav2_0", reader)
                    mask0 = mask0 and (64.inv())
                }
            }
        }
        reader.endObject()
        // This value is the mask with its low seven bits cleared, meaning every key was seen, so
        // none of the unchecked casts below can meet null.
        if (mask0 == 0xFFFFFF80.toInt()) {
            // All parameters were present in the JSON
            @Suppress("UNCHECKED_CAST")
            return AppLogosDto(
                immersive = immersive as AppLogosDto.Values,
                jumbotron = jumbotron as AppLogosDto.Values,
                upsellPage = upsellPage as AppLogosDto.Values,
                authJourney = authJourney as AppLogosDto.Values,
                kids = kids as AppLogosDto.Values,
                browse = browse as AppLogosDto.Values,
                browse_nav2_0 = browseNav20 as AppLogosDto.Values
            )
        }
        // The default-argument constructor takes the seven values, an Int mask and a marker type,
        // and is looked up once and then stored in constructorCache.
        val localConstructor: Constructor<AppLogosDto> = this.constructorCache ?: AppLogosDto::class.java.getDeclaredConstructor(AppLogosDto.Values::class.java,
            AppLogosDto.Values::class.java, AppLogosDto.Values::class.java,
            AppLogosDto.Values::class.java, AppLogosDto.Values::class.java,
            AppLogosDto.Values::class.java, AppLogosDto.Values::class.java, Int::class.javaPrimitiveType,
            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
        // Absent properties arrive here as null, and the constructor ignores them because their
        // mask bits tell it to use the defaults.
        return localConstructor.newInstance(immersive, jumbotron, upsellPage, authJourney, kids,
                browse, browseNav20, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: AppLogosDto?) {
        // The caller must handle null, for example through a nullSafe wrapper, as the message
        // says.
        if (value_ === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("immersive")
        valuesAdapter.toJson(writer, value_.immersive)
        writer.name("jumbotron")
        valuesAdapter.toJson(writer, value_.jumbotron)
        writer.name("upsellPage")
        valuesAdapter.toJson(writer, value_.upsellPage)
        writer.name("authJourney")
        valuesAdapter.toJson(writer, value_.authJourney)
        writer.name("kids")
        valuesAdapter.toJson(writer, value_.kids)
        writer.name("browse")
        valuesAdapter.toJson(writer, value_.browse)
        writer.name("browse_nav2_0")
        valuesAdapter.toJson(writer, value_.browse_nav2_0)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AppLogosDto").append(')')
    }
}
