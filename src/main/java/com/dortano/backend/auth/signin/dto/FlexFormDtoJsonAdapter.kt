/*
 * Reads and writes FlexFormDto by matching JSON keys to their index in options, and hands the
 * string list and the nested object to adapters that each instance resolves from Moshi once.
 * fromJson keeps values in locals while it scans, so keys may come in any order, and it checks for
 * missing data only after endObject. toJson always writes "class" and then "properties".
 */
package com.dortano.backend.auth.signin.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class FlexFormDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FlexFormDto>() {
    /**
     * Index 0 is "class" and 1 is "properties", matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("class", "properties")

    private val flexFormClassAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "flexFormClass"
        )

    private val propertiesAdapter: JsonAdapter<FlexFormDto.Properties?> =
        moshi.adapter(
            FlexFormDto.Properties::class.java,
            emptySet(), "properties"
        )

    override fun fromJson(reader: JsonReader): FlexFormDto {
        var flexFormClass: List<String>? = null
        var properties: FlexFormDto.Properties? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated "class" overwrites the earlier list, and a JSON null fails here at
                // once.
                0 -> flexFormClass = flexFormClassAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("flexFormClass", "class", reader)
                1 -> properties = propertiesAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unknown name unconsumed, so both the name and its value
                    // are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return FlexFormDto(
            flexFormClass = flexFormClass ?: throw JsonUtil.missingProperty("flexFormClass", "class", reader),
            properties = properties,
        )
    }

    override fun toJson(writer: JsonWriter, value: FlexFormDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("class")
        flexFormClassAdapter.toJson(writer, value.flexFormClass)

        writer.name("properties")
        propertiesAdapter.toJson(writer, value.properties)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FlexFormDto)"
}
