/*
 * Maps ChannelJsonEntity.ImageTemplateJsonEntity to and from a JSON object with the keys "type"
 * and "template", both optional strings. fromJson fills two locals from whichever keys appear and
 * skips any others. toJson writes both keys back in the same order.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class ChannelJsonEntity_ImageTemplateJsonEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChannelJsonEntity.ImageTemplateJsonEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("type", "template")

    /**
     * One nullable String adapter handles both type and template.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "type")

    override fun toString(): String =
            "GeneratedJsonAdapter(${"ChannelJsonEntity.ImageTemplateJsonEntity"})"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ChannelJsonEntity.ImageTemplateJsonEntity {
        // For example, {"template":"x","size":3} yields type = null and template = "x", because
        // size has no match and is skipped.
        var type: String? = null
        var template: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> template = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChannelJsonEntity.ImageTemplateJsonEntity(
            type = type,
            template = template
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ChannelJsonEntity.ImageTemplateJsonEntity?) {
        // A null item is refused here, so the caller must filter out or wrap nullable values
        // before writing.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("template")
        stringAdapter.toJson(writer, value.template)
        writer.endObject()
    }
}
