/*
 * Parses and writes the watchlist error object with two optional string keys, "errorCode" and
 * "description". It shares one String adapter for both and skips unknown keys. Neither field is
 * required, so "{}" produces an error whose code and message are both null. Because the result is
 * a Throwable, each fromJson call also captures a stack trace when the object is constructed.
 */
package com.dortano.backend.sas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JSON adapter for [WatchlistErrorDto]
 *
 * Maps the "errorCode" and "description" fields of a watchlist error response.
 */
class WatchlistErrorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WatchlistErrorDto>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("errorCode", "description")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "errorCode")

    override fun fromJson(reader: JsonReader): WatchlistErrorDto {
        var errorCode: String? = null
        var description: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null or a missing key leaves the field null; a repeated key keeps the
                // last value.
                0 -> errorCode = stringAdapter.fromJson(reader)
                1 -> description = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The description passed here also becomes the Throwable message.
        return WatchlistErrorDto(
            errorCode = errorCode,
            description = description,
        )
    }

    override fun toJson(writer: JsonWriter, value: WatchlistErrorDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Only the two data fields are written; Throwable state such as the stack trace is not
        // part of the JSON.
        writer.name("errorCode")
        stringAdapter.toJson(writer, value.errorCode)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WatchlistErrorDto)"
}
