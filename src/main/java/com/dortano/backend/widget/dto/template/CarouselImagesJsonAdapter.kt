/*
 * Reads and writes CarouselImages as a JSON object with optional "landscape" and "portrait" string
 * lists. A single list adapter handles both keys. Both fields are nullable and have no defaults,
 * so fromJson makes no required-field checks: an absent key, or an explicit null, leaves that
 * field null.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class CarouselImagesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CarouselImages>() {
    /**
     * Index 0 selects "landscape" and index 1 selects "portrait"; the when branches rely on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("landscape", "portrait")

    private val listAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "landscape")

    public override fun fromJson(reader: JsonReader): CarouselImages {
        var landscape: List<String>? = null
        var portrait: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> landscape = listAdapter.fromJson(reader)
                1 -> portrait = listAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For the input {}, both lists come back null, not empty.
        return CarouselImages(
            landscape = landscape,
            portrait = portrait
        )
    }

    public override fun toJson(writer: JsonWriter, value: CarouselImages?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are written every time, landscape first and then portrait, with null values
        // passed to listAdapter.
        writer.name("landscape")
        listAdapter.toJson(writer, value.landscape)
        writer.name("portrait")
        listAdapter.toJson(writer, value.portrait)
        writer.endObject()
    }

    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CarouselImages").append(')')
    }
}
