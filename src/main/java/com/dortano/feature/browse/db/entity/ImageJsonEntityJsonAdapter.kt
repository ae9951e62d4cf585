/*
 * Converts an ImageJsonEntity to and from a JSON object with the keys type, url and area. Unlike
 * the other adapters here, reading enforces two rules. An explicit JSON null for type or url fails
 * at once through JsonUtil.unexpectedNull. A key that never appears fails after the object ends
 * through JsonUtil.missingProperty. area stays optional in both cases, and writing emits all three
 * keys in fixed order.
 */
package com.dortano.feature.browse.db.entity

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImageJsonEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ImageJsonEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "url",
        "area"
    )

    /**
     * Serves both type and url, each of which is checked for null at the call site.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type"
    )

    /**
     * Looks up the same String type as stringAdapter but is typed nullable, so its result for area
     * is stored without a check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "area"
    )

    override fun fromJson(reader: JsonReader): ImageJsonEntity? {
        return reader.run {
            var _type: String? = null
            var _url: String? = null
            var _area: String? = null
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        // A decoded null throws here instead of being stored, so
                        // {"type":null,"url":"u"} fails before url is even read.
                        _type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "type",
                            "type",
                            reader
                        )
                    }
                    1 -> _url = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "url",
                        "url",
                        reader
                    )
                    2 -> _area = nullableStringAdapter.fromJson(reader)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            // Absence is checked only here, after endObject. For {"url":"u"}, _type is still null,
            // so missingProperty is thrown for type.
            ImageJsonEntity(
                type = _type ?: throw JsonUtil.missingProperty("type", "type", reader),
                url = _url ?: throw JsonUtil.missingProperty("url", "url", reader),
                area = _area
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ImageJsonEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.run {
            beginObject()
            name("type")
            // type and url are non-null in the entity, so these two writes never pass null.
            stringAdapter.toJson(writer, value_.type)
            name("url")
            stringAdapter.toJson(writer, value_.url)
            name("area")
            nullableStringAdapter.toJson(writer, value_.area)
            endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ImageJsonEntity)"
    }
}
