/*
 * Converts Formats values to and from a JSON object whose SD, HD and UNKNOWN keys each hold a
 * Format. A single Format adapter from Moshi reads and writes all three values. Unknown keys are
 * skipped, and absent keys stay null. Writing always emits all three keys.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FormatsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Formats>() {

    private val options: JsonReader.Options = JsonReader.Options.of("SD", "HD", "UNKNOWN")
        /**
         * This one adapter serves all three keys, and the "sd" passed in is only the field name
         * given with the lookup.
         */
        private val formatAdapter: JsonAdapter<Format?> = moshi.adapter(Format::class.java,
            emptySet(), "sd")

    override fun fromJson(reader: JsonReader): Formats = reader.run {
        var sd: Format? = null
        var hd: Format? = null
        var unknown: Format? = null
        beginObject()
        while (hasNext()) {
            // Index 0 is SD, 1 is HD and 2 is UNKNOWN, matching the order in options.
            when (selectName(options)) {
                -1 -> {
                    skipName()
                    skipValue()
                }
                0 -> sd = formatAdapter.fromJson(this)
                1 -> hd = formatAdapter.fromJson(this)
                2 -> unknown = formatAdapter.fromJson(this)
            }
        }
        endObject()
        Formats(sd = sd, hd = hd, unknown = unknown)
    }

    override fun toJson(writer: JsonWriter, value_: Formats?) {
        writer.run {
            if (value_ == null) {
                // A null Formats is refused; a null field inside a non-null Formats is still
                // handed to formatAdapter.
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            writer.name("SD")
            formatAdapter.toJson(writer, value_.sd)
            writer.name("HD")
            formatAdapter.toJson(writer, value_.hd)
            writer.name("UNKNOWN")
            formatAdapter.toJson(writer, value_.unknown)
            endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Formats)"
    }
}
