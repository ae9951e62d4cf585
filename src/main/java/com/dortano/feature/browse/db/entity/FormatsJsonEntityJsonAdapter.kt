/*
 * Reads and writes FormatsJsonEntity as a JSON object by hand. Keys are matched against a fixed
 * option list, and each of the three values goes to one shared FormatJsonEntity adapter taken from
 * the Moshi instance passed in. Reading tolerates unknown and absent keys, while writing always
 * emits all three keys in SD, HD, UNKNOWN order.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FormatsJsonEntityJsonAdapter(moshi: Moshi) : JsonAdapter<FormatsJsonEntity>() {
    /**
     * selectName returns the index into this list, so SD is 0, HD is 1 and UNKNOWN is 2, matching
     * the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("SD", "HD", "UNKNOWN")
    private val formatAdapter: JsonAdapter<FormatsJsonEntity.FormatJsonEntity?> =
        moshi.adapter(
            FormatsJsonEntity.FormatJsonEntity::class.java,
            emptySet(), "sd",
        )

    override fun fromJson(reader: JsonReader): FormatsJsonEntity {
        reader.beginObject()

        var sd: FormatsJsonEntity.FormatJsonEntity? = null
        var hd: FormatsJsonEntity.FormatJsonEntity? = null
        var unknown: FormatsJsonEntity.FormatJsonEntity? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so it has to be skipped before
                    // its value can be.
                    reader.skipName()
                    reader.skipValue()
                }

                // A repeated key overwrites the earlier value, and a key never seen leaves its
                // field null.
                0 -> sd = formatAdapter.fromJson(reader)
                1 -> hd = formatAdapter.fromJson(reader)
                2 -> unknown = formatAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return FormatsJsonEntity(
            sd = sd,
            hd = hd,
            unknown = unknown,
        )
    }

    override fun toJson(writer: JsonWriter, value_: FormatsJsonEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("SD")
        formatAdapter.toJson(writer, value_.sd)
        writer.name("HD")
        formatAdapter.toJson(writer, value_.hd)
        writer.name("UNKNOWN")
        formatAdapter.toJson(writer, value_.unknown)
        writer.endObject()
    }

    /**
     * Capacity 39 is the exact length: 21 for the prefix, 17 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("FormatsJsonEntity").append(')')
    }
}
