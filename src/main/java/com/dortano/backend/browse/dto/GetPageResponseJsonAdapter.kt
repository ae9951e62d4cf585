/*
 * Converts GetPageResponse to and from a JSON object with a required data member and optional
 * errors. fromJson reads members in any order and skips unknown names. It fails in two distinct
 * ways when data is unusable. toJson writes data, then errors.
 */
package com.dortano.backend.browse.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetPageResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetPageResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "errors")

    /**
     * Typed as non-nullable to match GetPageResponse.data; nullness is checked where fromJson
     * stores the result.
     */
    private val dataAdapter: JsonAdapter<PageData> = moshi.adapter(PageData::class.java,
        emptySet(), "data")

    private val errorsAdapter: JsonAdapter<List<ErrorDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        ErrorDto::class.java), emptySet(), "errors")

    override fun fromJson(reader: JsonReader): GetPageResponse {
        var data0: PageData? = null
        var errors: List<ErrorDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "data": null fails here, inside the loop, with the exception built
                // by JsonUtil.unexpectedNull.
                0 -> data0 = dataAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_", "data",
                    reader)
                1 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetPageResponse(
            data = data0 ?: throw JsonUtil.missingProperty("data_", "data", reader),
            errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetPageResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("errors")
        errorsAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("GetPageResponse").append(')')
    }
}
