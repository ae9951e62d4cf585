/*
 * Reads and writes ShortformVideoTypes as a JSON object with "preview" and "clip", both lists of
 * strings. One list adapter, previewAdapter, serves both keys in fromJson and toJson because the
 * element types match. fromJson marks each key it reads in a bit mask. It then chooses between the
 * primary constructor and the cached synthetic defaults constructor.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class Configurations_ShortformVideoTypesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.ShortformVideoTypes>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("preview", "clip")

    /**
     * Serves both the preview and clip keys, so changing the type of either property needs a
     * separate adapter.
     */
    private val previewAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "preview",
    )

    @Volatile
    private var constructorRef: Constructor<Configurations.ShortformVideoTypes>? = null

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): Configurations.ShortformVideoTypes {
        // Both start null. On the reflective path, a mask bit that is still set makes the
        // constructor ignore that null.
        var preview: List<String>? = null
        var clip: List<String>? = null

        reader.beginObject()
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    preview = previewAdapter.fromJson(reader) ?: throw JsonUtil
                        .missingProperty("preview", "preview", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // Bit 1 belongs to clip. A JSON null here throws JsonUtil.missingProperty
                    // naming "clip".
                    clip = previewAdapter.fromJson(reader) ?: throw JsonUtil
                        .missingProperty("clip", "clip", reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC means bits 0 and 1 were both cleared. Example: {"clip":["a"]} leaves
        // 0xFFFFFFFD with bit 0 still set, so preview falls back to its default.
        if (mask == 0xFFFFFFFC.toInt()) {
            // All properties were read: call the constructor directly
            @Suppress("UNCHECKED_CAST")
            return Configurations.ShortformVideoTypes(
                preview = preview!!,
                clip = clip!!,
            )
        } else {
            // Looked up once with the parameter types (List, List, int, marker) and stored for
            // later calls.
            val constructor = constructorRef ?:
            Configurations.ShortformVideoTypes::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Reflective call is necessary when there are absent arguments (masks)
            return constructor.newInstance(
                preview,
                clip,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Configurations.ShortformVideoTypes?,
    ) {
        // A null value throws; otherwise toJson writes preview and then clip.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("preview")
        previewAdapter.toJson(writer, value.preview)
        writer.name("clip")
        previewAdapter.toJson(writer, value.clip)
        writer.endObject()
    }

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(")
        append("Configurations.ShortformVideoTypes").append(')')
    }
}
