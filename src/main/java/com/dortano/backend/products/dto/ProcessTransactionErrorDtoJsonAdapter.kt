/*
 * Converts ProcessTransactionErrorDto to and from a JSON object with optional errorCode and
 * description strings. Nothing is required here: a missing key or a JSON null leaves that field
 * null, and the DTO is built from whatever was read.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JSON adapter for [ProcessTransactionErrorDto].
 */
class ProcessTransactionErrorDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProcessTransactionErrorDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "errorCode",
        "description"
    )

    /**
     * One String? adapter serves both errorCode and description, since both are nullable strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "errorCode"
    )

    override fun fromJson(reader: JsonReader): ProcessTransactionErrorDto {
        var errorCode: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check: the adapter is typed String?, so a JSON null is stored as null.
                0 -> errorCode = stringAdapter.fromJson(reader)
                1 -> description = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProcessTransactionErrorDto(
            errorCode = errorCode,
            description = description
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProcessTransactionErrorDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("errorCode")
        // Both fields are passed on even when null; whether a null pair appears in the output is
        // left to the string adapter and the writer.
        stringAdapter.toJson(writer, value_.errorCode)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(48) {
            append("GeneratedJsonAdapter(").append("ProcessTransactionErrorDto").append(')')
        }
}
