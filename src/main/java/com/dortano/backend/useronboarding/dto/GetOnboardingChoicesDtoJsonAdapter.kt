/*
 * Reads and writes GetOnboardingChoicesDto, whose JSON key "errors" maps to the Kotlin property
 * error. The "data" object must be present and non-null. "errors" may be absent or null, and in
 * either case error stays null. Parsing of each key's value is handed to the Moshi adapters for
 * DataDto and List<ErrorsDto>.
 */
package com.dortano.backend.useronboarding.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetOnboardingChoicesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GetOnboardingChoicesDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "errors")

    private val dataDtoAdapter: JsonAdapter<DataDto> =
        moshi.adapter(DataDto::class.java, emptySet(), "data")

    private val errorsListAdapter: JsonAdapter<List<ErrorsDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ErrorsDto::class.java),
        emptySet(),
        "error"
    )

    override fun toString(): String = "GeneratedJsonAdapter(${"GetOnboardingChoicesDto"})"

    override fun fromJson(reader: JsonReader): GetOnboardingChoicesDto {
        var data: DataDto? = null
        var errors: List<ErrorsDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = dataDtoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "data_",
                    "data",
                    reader
                )

                // There is no null check here: {"data":{...},"errors":null} yields error = null,
                // the same as leaving the key out.
                1 -> errors = errorsListAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetOnboardingChoicesDto(
            data = data ?: throw JsonUtil.missingProperty("data_", "data", reader),
            error = errors
        )
    }

    override fun toJson(writer: JsonWriter, value: GetOnboardingChoicesDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataDtoAdapter.toJson(writer, value.data)
        // The "errors" name is written even when value.error is null; the null is passed to the
        // list adapter as is.
        writer.name("errors")
        errorsListAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
