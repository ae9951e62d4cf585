/*
 * Reads and writes Facts, a JSON object with the optional string keys factIcon and factText, both
 * handled by one nullable String adapter. Unknown keys are skipped, missing keys stay null, and
 * toJson writes both names in a fixed order.
 */
package com.selnelix.domain.node.entity.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FactsJsonAdapter(moshi: Moshi) : JsonAdapter<Facts>() {
    private val options: JsonReader.Options

    private val nullableStringAdapter: JsonAdapter<String?>

    init {
        this.options = JsonReader.Options.of("factIcon", "factText")
        this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "factIcon")
    }

    override fun fromJson(reader: JsonReader): Facts {
        reader.beginObject()
        var factIcon: String? = null
        var factText: String? = null
        while (reader.hasNext()) {
            val index: Int = reader.selectName(this.options)
            // selectName returns -1 without consuming an unknown name, so both skipName and
            // skipValue are needed to move past that entry.
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (index == 0) {
                factIcon = nullableStringAdapter.fromJson(reader)
            } else if (index == 1) {
                factText = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Neither key is checked, so {} produces Facts(null, null). With a duplicate key, the last
        // value read wins.
        return Facts(factIcon, factText)
    }

    override fun toJson(writer: JsonWriter, value_: Facts?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("factIcon")
            // Both fields are written on every call. Whether a null is written out depends on the
            // writer's serializeNulls setting.
            nullableStringAdapter.toJson(writer, value_.factIcon)
            writer.name("factText")
            nullableStringAdapter.toJson(writer, value_.factText)
            writer.endObject()
        } else {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String {
        val sb: java.lang.StringBuilder = java.lang.StringBuilder(27)
        sb.append("GeneratedJsonAdapter(")
        sb.append("Facts")
        sb.append(')')
        return sb.toString()
    }
}
