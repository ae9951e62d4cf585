/*
 * Converts GetDrareLiaResponse to and from a JSON object with data and errors members. Unlike the
 * page, rail and schedule response adapters, this one treats data as nullable. fromJson accepts
 * data being absent or null and never throws for it. toJson always writes both names, data first.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetDrareLiaResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetDrareLiaResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "errors")

    /**
     * Declared with a nullable type so the parsed result is stored directly, with no
     * unexpected-null check.
     */
    private val dataAdapter: JsonAdapter<DrareLiaData?> = moshi.adapter(DrareLiaData::class.java,
        emptySet(), "data")

    private val errorsAdapter: JsonAdapter<List<ErrorDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        ErrorDto::class.java), emptySet(), "errors")

    override fun fromJson(reader: JsonReader): GetDrareLiaResponse {
        // The local is named drareLia but is written to the "data" property. Parsing follows
        // the options index, not the variable name.
        var drareLia: DrareLiaData? = null
        var errors: List<ErrorDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for "data" is accepted and leaves drareLia null. No
                // missing-property check follows.
                0 -> drareLia = dataAdapter.fromJson(reader)
                1 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue moves past the entire unknown value so the loop resumes at the
                    // next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"errors":[]} this returns data as null and an empty errors list.
        return GetDrareLiaResponse(
            data = drareLia,
            errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetDrareLiaResponse?) {
        // A null value is rejected outright; callers that must write null go through nullSafe(),
        // as the message says.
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

    /**
     * 44 = 21 + 22 for "GetDrareLiaResponse" + 1.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("GetDrareLiaResponse").append(')')
    }
}
