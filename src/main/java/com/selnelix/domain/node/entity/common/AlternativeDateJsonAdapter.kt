/*
 * Reads and writes AlternativeDate as a JSON object with the string keys dateType, type and value.
 * All three go through one String adapter taken from the Moshi instance at construction. fromJson
 * collects values into locals by key and builds the object only after the closing brace is
 * consumed, and toJson writes the three names in a fixed order.
 */
package com.selnelix.domain.node.entity.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AlternativeDateJsonAdapter(moshi: Moshi) : JsonAdapter<AlternativeDate>() {
    private val options: JsonReader.Options

    private val stringAdapter: JsonAdapter<String?>

    init {
        // The position of each key here is the index selectName returns: 0 is dateType, 1 is type
        // and 2 is value. Reordering these strings means reordering the when branches in fromJson
        // to match.
        this.options = JsonReader.Options.of("dateType", "type", "value")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "dateType")
    }

    override fun fromJson(reader: JsonReader): AlternativeDate {
        reader.beginObject()
        var dateType: String? = null
        var type: String? = null
        var value: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName returns -1 for an unknown key and leaves that name unread, so the
                    // name and then its whole value, which may be a nested object or array, are
                    // skipped before the loop continues.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> dateType = stringAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
                2 -> value = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No key is required here: a key that never appeared leaves its field null, and a repeated
        // key keeps the last value read.
        return AlternativeDate(dateType, type, value)
    }

    override fun toJson(writer: JsonWriter, value_: AlternativeDate?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("dateType")
            stringAdapter.toJson(writer, value_.dateType)
            writer.name("type")
            stringAdapter.toJson(writer, value_.type)
            writer.name("value")
            stringAdapter.toJson(writer, value_.value)
            writer.endObject()
        } else {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String {
        // The StringBuilder argument only sets its starting capacity, and the result is a fixed
        // label naming AlternativeDate.
        val sb: java.lang.StringBuilder = java.lang.StringBuilder(37)
        sb.append("GeneratedJsonAdapter(")
        sb.append("AlternativeDate")
        sb.append(')')
        return sb.toString()
    }
}
