/*
 * Converts IxviRixImagesWidgetDto to and from a JSON object whose only known key is "images".
 * fromJson requires that key with a non-null array and fails on a JSON null or an absent key. An
 * empty array is accepted. Any other key is skipped along with its value. toJson writes the list
 * back under the same key.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for IxviRixImagesWidgetDto; the list elements are parsed by the adapter Moshi
 * gives for IxviRixBackgroundImageDto.
 */
class IxviRixImagesWidgetDtoJsonAdapter(moshi: Moshi) : JsonAdapter<IxviRixImagesWidgetDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("images")

    /**
     * Built from the parameterized List type, so Moshi resolves one list adapter up front and it
     * is reused on every call.
     */
    private val imagesAdapter: JsonAdapter<List<IxviRixBackgroundImageDto>> =
            moshi.adapter<List<IxviRixBackgroundImageDto>>(Types.newParameterizedType(List::class.java,
                    IxviRixBackgroundImageDto::class.java), emptySet(), "images")

    override fun toString(): String {
        val sb = StringBuilder(47)
        sb.append("GeneratedJsonAdapter(").append("IxviRixImagesWidgetDto").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): IxviRixImagesWidgetDto {
        return reader.run {
            var images: List<IxviRixBackgroundImageDto>? = null
            beginObject()
            while (hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        images = imagesAdapter.fromJson(reader)
                        if (images == null) {
                            throw JsonUtil.unexpectedNull("images", "images", reader)
                        }
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            endObject()
            if (images == null) {
                throw JsonUtil.missingProperty("images", "images", reader)
            }
            // This return leaves fromJson itself, not just the run block.
            return IxviRixImagesWidgetDto(
                images = images!!
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: IxviRixImagesWidgetDto?) {
        writer.run {
            // The check runs before beginObject, so a null value throws without anything being
            // written.
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            name("images")
            imagesAdapter.toJson(writer, value.images)
            endObject()
        }
    }
}
