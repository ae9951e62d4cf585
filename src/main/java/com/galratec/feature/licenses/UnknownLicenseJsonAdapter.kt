/*
 * Converts UnknownLicense to and from a JSON object with "name" and "url" keys, and both fields go
 * through one shared nullable string adapter. When reading, each key is matched against a prebuilt
 * options table and the field is chosen by its index, while any other key is skipped. When
 * writing, both keys are always emitted, even when their values are null, so the output always has
 * the same shape.
 */
package com.galratec.feature.licenses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UnknownLicenseJsonAdapter(moshi: Moshi) : JsonAdapter<UnknownLicense>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "url",
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    override fun fromJson(reader: JsonReader): UnknownLicense {
        var name: String? = null

        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, so 0 means "name" and 1 means
            // "url", and these branches must follow the order given to Options.of.
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                }

                1 -> {
                    url = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return UnknownLicense(
            name = name,
            url = url,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: UnknownLicense?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(
            writer,
            value.name,
        )
        writer.name("url")
        stringAdapter.toJson(
            writer,
            value.url,
        )
        writer.endObject()
    }

    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("UnknownLicense").append(')')
        }
}
