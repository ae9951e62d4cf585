/*
 * Reads and writes UserDetailsDto.Segmentation.Content, an object with a single required string
 * name. It makes one pass over the keys, holds the name in a local, skips unknown keys and builds
 * the Content only after endObject. toJson emits an object that contains just the name.
 */
package com.dortano.backend.ovp.auth.users

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("NullableBooleanElvis")
class UserDetailsDto_Segmentation_ContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserDetailsDto.Segmentation.Content>() {
    /**
     * "name" is the only option and maps to index 0, and any other key yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name"
        )

    override fun fromJson(reader: JsonReader): UserDetailsDto.Segmentation.Content {
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A later duplicate of name replaces the earlier one, and a JSON null throws at
                // once.
                0 -> name =
                    stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                    /* Do nothing. */
                }
            }
        }
        reader.endObject()
        // An empty object {} finishes the loop with name null and fails here with the exception
        // from JsonUtil.missingProperty.
        return UserDetailsDto.Segmentation.Content(
            name = name ?: throw JsonUtil.missingProperty(
                "name",
                "name",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserDetailsDto.Segmentation.Content?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * 57 = 21 for "GeneratedJsonAdapter(" + 35 for "UserDetailsDto.Segmentation.Content" + 1 for
     * ')'.
     */
    override fun toString(): String = StringBuilder(57).append("GeneratedJsonAdapter(")
        .append("UserDetailsDto.Segmentation.Content").append(')').toString()
}
