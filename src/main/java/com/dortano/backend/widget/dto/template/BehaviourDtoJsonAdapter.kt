/*
 * Converts BehaviourDto to and from a JSON object with one optional "action" string. Unlike the
 * adapters with required fields, fromJson never throws for a missing or null "action"; either case
 * leaves the field null.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BehaviourDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BehaviourDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "action")

    public override fun fromJson(reader: JsonReader): BehaviourDto {
        var action: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here: a JSON null, or a later repeated key, simply sets
                // action to that value.
                0 -> action = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BehaviourDto(
            action = action
        )
    }

    public override fun toJson(writer: JsonWriter, value: BehaviourDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        // The key is written even when action is null, and the null is passed on to stringAdapter.
        stringAdapter.toJson(writer, value.action)
        writer.endObject()
    }

    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BehaviourDto").append(')')
    }
}
