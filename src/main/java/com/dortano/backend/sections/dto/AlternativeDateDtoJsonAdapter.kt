/*
 * Converts AlternativeDateDto to and from a JSON object through one shared nullable string
 * adapter. Absent keys stay null, unknown keys are skipped, and toJson writes dateType, type and
 * value in that order.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AlternativeDateDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlternativeDateDto>() {
    /**
     * The index of each name here must match its branch in fromJson's when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dateType", "type", "value")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "dateType")

    override fun fromJson(reader: JsonReader): AlternativeDateDto {
        var dateType: String? = null
        var type: String? = null
        var `value`: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key returns -1, and both its name and its value are consumed so reading
            // goes on with the next property.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> dateType = stringAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value, so the last one wins.
                2 -> `value` = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return AlternativeDateDto(
            dateType = dateType,
            type = type,
            value = `value`
        )
    }

    override fun toJson(writer: JsonWriter, value_: AlternativeDateDto?) {
        // A null DTO throws instead of producing JSON null; wrap the adapter with nullSafe() to
        // allow null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dateType")
        stringAdapter.toJson(writer, value_.dateType)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * 40 = 21 for "GeneratedJsonAdapter(" + 18 for the type name + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
		append("GeneratedJsonAdapter(").append("AlternativeDateDto").append(')')
	}
}
