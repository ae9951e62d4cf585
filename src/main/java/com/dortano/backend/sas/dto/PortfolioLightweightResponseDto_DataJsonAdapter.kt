/*
 * Maps the "data" level of the response, which holds a single "user" object, to and from JSON. It
 * delegates the user value to Moshi's adapter for User and ignores every other key on read.
 * Because user is nullable and never checked, "{}" parses to Data with user null.
 */
package com.dortano.backend.sas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JSON adapter for [PortfolioLightweightResponseDto.Data]
 */
class PortfolioLightweightResponseDto_DataJsonAdapter(moshi: Moshi) :
    JsonAdapter<PortfolioLightweightResponseDto.Data>() {

    private val options: JsonReader.Options = JsonReader.Options.of("user")

    private val userAdapter: JsonAdapter<PortfolioLightweightResponseDto.User> =
        moshi.adapter(PortfolioLightweightResponseDto.User::class.java, emptySet(), "user")

    override fun fromJson(reader: JsonReader): PortfolioLightweightResponseDto.Data {
        var user: PortfolioLightweightResponseDto.User? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated "user" key overwrites the earlier value, and a JSON null yields null.
                0 -> user = userAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Unknown sibling keys are not kept, so a round trip through this adapter drops them.
        return PortfolioLightweightResponseDto.Data(user = user)
    }

    override fun toJson(writer: JsonWriter, value: PortfolioLightweightResponseDto.Data?) {
        // This guards only the Data object itself; a null user is handed on to userAdapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("user")
        userAdapter.toJson(writer, value.user)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PortfolioLightweightResponseDto.Data)"
}
