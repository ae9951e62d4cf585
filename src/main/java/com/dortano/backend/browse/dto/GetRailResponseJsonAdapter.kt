/*
 * Converts GetRailResponse to and from a JSON object in which data is required and errors is
 * optional. Parsing matches names by their options index and skips unknown ones. It rejects data
 * both when it is an explicit null and when it is absent. Writing emits data before errors.
 */
package com.dortano.backend.browse.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetRailResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetRailResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "errors")

    private val dataAdapter: JsonAdapter<RailData> = moshi.adapter(RailData::class.java,
        emptySet(), "data")

    private val errorsAdapter: JsonAdapter<List<ErrorDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        ErrorDto::class.java), emptySet(), "errors")

    override fun fromJson(reader: JsonReader): GetRailResponse {
        var data0: RailData? = null
        var errors: List<ErrorDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // {"data": null} stops parsing at this point via JsonUtil.unexpectedNull, before
                // any later member is read.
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
        return GetRailResponse(
            data = data0 ?: throw JsonUtil.missingProperty("data_", "data", reader),
            errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetRailResponse?) {
        // toJson does no null handling of its own beyond this check; wrapping the adapter with
        // nullSafe() writes a JSON null instead.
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
        append("GeneratedJsonAdapter(").append("GetRailResponse").append(')')
    }
}
