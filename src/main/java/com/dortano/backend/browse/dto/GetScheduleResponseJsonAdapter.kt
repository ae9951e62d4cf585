/*
 * Converts GetScheduleResponse to and from a JSON object with a required data member and optional
 * errors. fromJson scans the members once and drops unknown names. It throws if data is null or
 * never appears. toJson writes data, then errors.
 */
package com.dortano.backend.browse.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetScheduleResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetScheduleResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "errors")

    private val dataAdapter: JsonAdapter<ScheduleData> = moshi.adapter(ScheduleData::class.java,
        emptySet(), "data")

    /**
     * Although it is typed with a non-nullable List<ErrorDto>, its fromJson result is nullable in
     * Kotlin, so it is assigned to the nullable errors local without a check.
     */
    private val errorsAdapter: JsonAdapter<List<ErrorDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java,
        ErrorDto::class.java), emptySet(), "errors")

    override fun fromJson(reader: JsonReader): GetScheduleResponse {
        // Written fully qualified, but it is the same ScheduleData type that dataAdapter produces.
        var data0: com.dortano.backend.browse.dto.ScheduleData? = null
        var errors: List<ErrorDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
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
        return GetScheduleResponse(
            data = data0 ?: throw JsonUtil.missingProperty("data_", "data", reader),
            errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetScheduleResponse?) {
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

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GetScheduleResponse").append(')')
    }
}
