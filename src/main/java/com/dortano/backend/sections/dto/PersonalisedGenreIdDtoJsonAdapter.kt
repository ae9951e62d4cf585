/*
 * Maps PersonalisedGenreIdDto to and from a two-key JSON object, using a single String delegate
 * for both keys. Reading rejects a JSON null for either key immediately, and an absent key once
 * the object has closed, so both must be present as strings. Any other keys are ignored.
 */
package com.dortano.backend.sections.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PersonalisedGenreIdDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<PersonalisedGenreIdDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

    /**
     * fromJson may still return null for a JSON null despite the declared type, hence the elvis
     * checks in the read loop.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): PersonalisedGenreIdDto {
        reader.beginObject()

        var id: String? = null
        var type: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "id",
                    "id",
                    reader
                )
                1 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "type",
                    "type",
                    reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":"a"} passes the loop but throws here for the missing "type".
        return PersonalisedGenreIdDto(
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PersonalisedGenreIdDto?) {
        // Null input is refused; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 44 is 21 prefix characters, plus 22 for PersonalisedGenreIdDto, plus 1
        // for the parenthesis.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("PersonalisedGenreIdDto").append(')')
        }
    }
}
