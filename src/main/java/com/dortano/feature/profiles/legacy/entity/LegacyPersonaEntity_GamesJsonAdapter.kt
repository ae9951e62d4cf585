/*
 * Reads and writes LegacyPersonaEntity.Games as JSON with Moshi, handing the gamertag string and
 * the options string list to per-type adapters. fromJson records in a bit mask whether options was
 * present. When it was absent, the object is built through a default-arguments constructor that is
 * found once and cached. toJson always writes both names.
 */
package com.dortano.feature.profiles.legacy.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import jsonutil.JsonUtil

class LegacyPersonaEntity_GamesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LegacyPersonaEntity.Games>() {
    private val options: JsonReader.Options = JsonReader.Options.of("gamertag", "options")

    private val gamertagAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "gamertag")
    private val optionsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "options",
    )

    /**
     * Filled on the first read that lacks options; volatile so other threads see the cached
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LegacyPersonaEntity.Games>? = null

    override fun fromJson(reader: JsonReader): LegacyPersonaEntity.Games {
        reader.beginObject()
        var gamertag: String? = null
        var options: List<String>? = null
        // Each set bit marks a constructor parameter that takes its default value.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown names are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here; an absent gamertag fails after endObject in
                    // either construction path.
                    gamertag = gamertagAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("gamertag", "gamertag", reader)
                }
                1 -> {
                    // Clears bit 1 (-1 becomes -3) even when the value is JSON null, so a null
                    // still counts as supplied.
                    options = optionsAdapter.fromJson(reader)
                    mask = -3
                }
            }
        }
        reader.endObject()
        // Example: {"gamertag":"a","options":[]} gives -3 and this direct call; {"gamertag":"a"}
        // keeps -1 and falls through.
        if (mask == -3) {
            return LegacyPersonaEntity.Games(
                gamertag = gamertag ?: throw JsonUtil.missingProperty("gamertag", "gamertag", reader),
                options = options,
            )
        }
        // The synthetic constructor fills in the defaults for the parameters missing from the JSON.
        val localConstructor = constructorRef ?: LegacyPersonaEntity.Games::class.java.getDeclaredConstructor(
            String::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // With bit 1 still set, the constructor uses the default for options; the trailing null
        // fills the marker parameter.
        return localConstructor.newInstance(
            gamertag ?: throw JsonUtil.missingProperty("gamertag", "gamertag", reader),
            options,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LegacyPersonaEntity.Games?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gamertag")
        gamertagAdapter.toJson(writer, value_.gamertag)
        writer.name("options")
        optionsAdapter.toJson(writer, value_.options)
        writer.endObject()
    }

    /**
     * Capacity 47 = 21 for the prefix + 25 for the type name + 1 for the parenthesis.
     */
    override fun toString(): String =
        StringBuilder(47).append("GeneratedJsonAdapter(").append("LegacyPersonaEntity.Games").append(')').toString()
}
