/*
 * Reads and writes BackgroundImageDto as a JSON object whose "source" key holds a list of
 * ImmersiveBackgroundImageDto. Each element is handled by the list adapter Moshi supplies for that
 * element type. Unknown keys are skipped, so extra fields in the input never fail the parse.
 */
package com.dortano.backend.widget.dto.template

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BackgroundImageDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BackgroundImageDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("source")

    private val listAdapter: JsonAdapter<List<ImmersiveBackgroundImageDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ImmersiveBackgroundImageDto::class.java), emptySet(), "backgroundImages")

    public override fun fromJson(reader: JsonReader): BackgroundImageDto {
        var backgroundImages: List<ImmersiveBackgroundImageDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "source": null throws, while an absent key is allowed and falls back
                // below; so {} parses but {"source": null} does not.
                0 -> backgroundImages = listAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("backgroundImages", "source", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Falls back to emptyList(), matching the constructor default, when "source" was never
        // read.
        return BackgroundImageDto(
            backgroundImages = backgroundImages ?: emptyList()
        )
    }

    public override fun toJson(writer: JsonWriter, value: BackgroundImageDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source")
        // Always writes "source", so an object built with the default yields "source": [].
        listAdapter.toJson(writer, value.backgroundImages)
        writer.endObject()
    }

    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("BackgroundImageDto").append(')')
    }
}
