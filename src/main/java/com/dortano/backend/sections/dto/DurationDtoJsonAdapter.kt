/*
 * Reads and writes DurationDto as a JSON object by hand. fromJson matches each name against the
 * options table and fills locals that start as null, so missing keys stay null and unknown keys
 * are skipped. toJson writes all three keys in fixed order, nulls included, through one shared
 * Long adapter.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

public class DurationDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DurationDto>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is milliseconds, 1 is
     * minutes, 2 is seconds.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("durationMilliseconds",
        "durationMinutes", "durationSeconds")

    /**
     * A single nullable boxed Long adapter serves all three fields; the last argument is a field
     * name Moshi uses in error messages.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "durationMilliseconds")

    public override fun fromJson(reader: JsonReader): DurationDto {
        var durationMilliseconds: Long? = null
        var durationMinutes: Long? = null
        var durationSeconds: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input overwrites the earlier value, so the last occurrence
            // wins.
            when (reader.selectName(options)) {
                0 -> durationMilliseconds = longAdapter.fromJson(reader)
                1 -> durationMinutes = longAdapter.fromJson(reader)
                2 -> durationSeconds = longAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DurationDto(
            durationMilliseconds = durationMilliseconds,
            durationMinutes = durationMinutes,
            durationSeconds = durationSeconds
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: DurationDto?) {
        // A null DTO throws here instead of being written as JSON null.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("durationMilliseconds")
        longAdapter.toJson(writer, `value`.durationMilliseconds)
        writer.name("durationMinutes")
        longAdapter.toJson(writer, `value`.durationMinutes)
        writer.name("durationSeconds")
        longAdapter.toJson(writer, `value`.durationSeconds)
        writer.endObject()
    }

    public override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("DurationDto").append(')')
        }
}
