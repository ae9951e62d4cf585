/*
 * Maps BackgroundVideosDto to a JSON object with three required string keys: "type", "portrait"
 * and "landscape". One string adapter serves all three fields. fromJson gathers each value into a
 * nullable local while walking the object and skips names it does not know. It constructs the DTO
 * only after endObject. toJson writes the keys back in the fixed order type, portrait, landscape.
 */
package com.dortano.backend.widget.dto.template

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BackgroundVideosDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BackgroundVideosDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "portrait",
            "landscape")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "type")

    public override fun fromJson(reader: JsonReader): BackgroundVideosDto {
        var type: String? = null
        var portrait: String? = null
        var landscape: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers follow the order of names in options; a key seen twice keeps its last
            // value.
            when (reader.selectName(options)) {
                // Each field rejects an explicit JSON null here, before the absence checks below.
                0 -> type = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("type", "type", reader)
                1 -> portrait = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("portrait", "portrait", reader)
                2 -> landscape = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("landscape", "landscape", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis checks run in argument order, so when both "type" and "landscape" are missing
        // the exception names "type".
        return BackgroundVideosDto(
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            portrait = portrait ?: throw JsonUtil.missingProperty("portrait", "portrait", reader),
            landscape = landscape ?: throw JsonUtil.missingProperty("landscape", "landscape",
                    reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: BackgroundVideosDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("portrait")
        stringAdapter.toJson(writer, value.portrait)
        writer.name("landscape")
        stringAdapter.toJson(writer, value.landscape)
        writer.endObject()
    }

    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("BackgroundVideosDto").append(')')
    }
}
