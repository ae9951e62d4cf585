/*
 * Converts CountryCodeDto to and from a JSON object. fromJson matches each key against options by
 * index, keeps the four values in locals and builds the DTO only after endObject, so one null or
 * absent field fails the whole read. toJson writes all four keys in fixed order.
 */
package com.dortano.backend.auth.countrycodes.dto

import json.JsonUtil

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class CountryCodeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CountryCodeDto>() {
    /**
     * Index order here (name 0, code 1, diallingCode 2, flagUrl 3) must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("name", "code", "diallingCode", "flagUrl")

    /**
     * One String adapter serves all four fields even though it is looked up under the name field.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): CountryCodeDto {
        reader.beginObject()

        var name: String? = null
        var code: String? = null
        var diallingCode: String? = null
        var flagUrl: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value raises the error from JsonUtil.unexpectedNull at once; a repeated
                // key overwrites the earlier value, so the last one wins.
                0 -> name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "name",
                        "name",
                        reader
                )
                1 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "code",
                        "code",
                        reader
                )
                2 -> diallingCode = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "diallingCode",
                        "diallingCode",
                        reader
                )
                3 -> flagUrl = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "flagUrl",
                        "flagUrl",
                        reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName gives -1 for a key outside options, so both skipName and
                    // skipValue are needed to get past it; an extra "region":{...} is dropped
                    // whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Absent keys leave their locals null and raise the JsonUtil.missingProperty error; an
        // empty string passes, since only null is rejected.
        return CountryCodeDto(
                name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
                code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
                diallingCode = diallingCode ?: throw JsonUtil.missingProperty(
                        "diallingCode",
                        "diallingCode",
                        reader
                ),
                flagUrl = flagUrl ?: throw JsonUtil.missingProperty("flagUrl", "flagUrl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CountryCodeDto?) {
        val value = value_ ?: throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("diallingCode")
        stringAdapter.toJson(writer, value.diallingCode)
        writer.name("flagUrl")
        stringAdapter.toJson(writer, value.flagUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CountryCodeDto").append(')')
    }
}
