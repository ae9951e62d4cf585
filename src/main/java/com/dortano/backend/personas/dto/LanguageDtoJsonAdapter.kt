/*
 * Converts LanguageDto to and from a JSON object with the keys code, name, rank and
 * defaultLanguage, where defaultLanguage feeds the isDefault property. fromJson matches each key
 * against options and reads its value with one of three Moshi adapters built once in the
 * constructor. It builds the DTO only after the object closes and every field has been seen.
 * toJson writes the four keys back in a fixed order, and an instance keeps no state between calls.
 */
package com.dortano.backend.personas.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LanguageDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LanguageDto>() {
    /**
     * The position of each key here is the index selectName returns, so reordering this list must
     * be mirrored in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "name",
        "rank",
        "defaultLanguage"
    )

    /**
     * Serves both code and name; the third argument is only the name given to this lookup, not a
     * JSON key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "code"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "rank"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isDefault"
    )

    /**
     * The capacity 33 is the exact result length: 21 for the prefix, 11 for the type name and 1
     * for the bracket.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("LanguageDto").append(')')
    }

    /**
     * Key order in the input does not matter, and a repeated key overwrites the earlier value. An
     * explicit JSON null throws at once, while an absent key throws only after endObject.
     */
    override fun fromJson(reader: JsonReader): LanguageDto {
        var code: String? = null
        var name: String? = null
        var rank: Int? = null
        var isDefault: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "code",
                    "code",
                    reader
                )

                1 -> name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "name",
                    "name",
                    reader
                )
                2 -> rank = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "rank",
                    "rank",
                    reader
                )

                // In every JsonUtil call here, the first argument names the Kotlin property and
                // the second the JSON key.
                3 -> isDefault = booleanAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("isDefault", "defaultLanguage", reader)
            }
        }
        reader.endObject()
        return LanguageDto(
            code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
            name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
            rank = rank ?: throw JsonUtil.missingProperty("rank", "rank", reader),
            isDefault = isDefault ?: throw JsonUtil.missingProperty("isDefault", "defaultLanguage", reader)
        )
    }

    /**
     * Keys are always written in this order, whatever order they were read in.
     */
    override fun toJson(writer: JsonWriter, value_: LanguageDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)
        writer.name("defaultLanguage")
        booleanAdapter.toJson(writer, value_.isDefault)
        writer.endObject()
    }
}
