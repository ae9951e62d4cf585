/*
 * Reads and writes ActionDto as a JSON object with three optional keys, and hands strings and the
 * action enum to adapters fetched from the Moshi instance at construction. fromJson collects
 * fields into locals while it scans the keys, then builds the object once endObject succeeds.
 * toJson writes all three names in a fixed order.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ActionDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActionDto>() {
    /**
     * The positions in this list are the numbers matched by fromJson's when branches, so
     * reordering the names breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "textChangePlan", 
            "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, 
            emptySet(), "text")

    private val nullableActionTypeAdapter: JsonAdapter<ActionDto.ActionType?> =
            moshi.adapter(ActionDto.ActionType::class.java, emptySet(), "action")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ActionDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ActionDto {
        var text: String? = null
        var textChangePlan: String? = null
        var action: ActionDto.ActionType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An absent key leaves its field null, and a repeated key keeps the last value
                // read.
                0 -> text = nullableStringAdapter.fromJson(reader)
                1 -> textChangePlan = nullableStringAdapter.fromJson(reader)
                2 -> action = nullableActionTypeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name was consumed just above; this discards its value, including a whole
                    // nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ActionDto(
                text = text,
                textChangePlan = textChangePlan,
                action = action
        )
    }

    override fun toJson(writer: JsonWriter, value: ActionDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("textChangePlan")
        nullableStringAdapter.toJson(writer, value.textChangePlan)
        writer.name("action")
        // Null fields still get their names written; whether they appear as null depends on the
        // writer's serializeNulls setting.
        nullableActionTypeAdapter.toJson(writer, value.action)
        writer.endObject()
    }
}
