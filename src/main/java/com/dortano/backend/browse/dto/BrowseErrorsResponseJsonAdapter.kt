/*
 * Converts BrowseErrorsResponse to and from a JSON object whose only read key is errors. The list
 * passes through an adapter that Moshi builds for List of ErrorDto, which handles each element
 * with the ErrorDto adapter. toJson always writes the errors key, and it refuses a null response.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BrowseErrorsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BrowseErrorsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("errors")

    /**
     * Types.newParameterizedType keeps the ErrorDto element type, which a plain List class would
     * lose, so Moshi can pick the right element adapter.
     */
    private val nullableListOfErrorDtoAdapter: JsonAdapter<List<ErrorDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ErrorDto::class.java), emptySet(), "errors")

    override fun fromJson(reader: JsonReader): BrowseErrorsResponse {
        reader.beginObject()
        var errors: List<ErrorDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An absent or unknown key leaves errors null, so the response always builds even
                // when the JSON has no errors entry.
                0 -> errors = nullableListOfErrorDtoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return BrowseErrorsResponse(
                errors
        )
    }

    override fun toJson(writer: JsonWriter, value: BrowseErrorsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errors")
        nullableListOfErrorDtoAdapter.toJson(writer, value.errors)
        writer.endObject()
    }

    /**
     * 42 is the 21-character prefix, plus 20 for the name, plus a closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("BrowseErrorsResponse").append(')')
    }
}
