/*
 * Decodes and encodes IxviRixImagesWidget for Moshi, where images is a required list. fromJson
 * skips unknown names and fails on a null or missing images value. toJson writes the single images
 * field.
 */
package com.dortano.feature.upsell.model

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("NullableBooleanElvis", "RedundantVisibilityModifier")
internal class IxviRixImagesWidgetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IxviRixImagesWidget>() {

    private val options: JsonReader.Options = JsonReader.Options.of("images")

    /**
     * This adapter is requested for a List of IxviRixBackgroundImage, so both reading and writing
     * go through it.
     */
    private val imagesAdapter: JsonAdapter<List<IxviRixBackgroundImage>> = moshi.adapter(Types.newParameterizedType(List::class.java, IxviRixBackgroundImage::class.java), emptySet(), "images")

    override fun toString(): String = "GeneratedJsonAdapter(" + "IxviRixImagesWidget" + ")"

    override fun fromJson(reader: JsonReader): IxviRixImagesWidget {
        var images: List<IxviRixBackgroundImage>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A literal null throws here, and a repeated images key overwrites the earlier
                    // list.
                    images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images", reader)
                }
            }
        }
        reader.endObject()
        // An absent key leaves images null and throws missingProperty, while an empty array is
        // accepted.
        return IxviRixImagesWidget(
            images = images ?: throw JsonUtil.missingProperty("images", "images", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: IxviRixImagesWidget?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("images")
        // Each list element is written by the adapter Moshi resolves for
        // IxviRixBackgroundImage.
        imagesAdapter.toJson(writer, value_.images)

        writer.endObject()
    }
}
