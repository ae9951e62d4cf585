/*
 * Converts VideoFormat to and from JSON. Both videoFormat and colourSpaces are required and must
 * be non-null. Because neither has a default, no mask or reflective constructor is needed.
 * Instead, the values are checked twice: once as each key is read and once after the object
 * closes.
 */
package com.selnelix.domain.node.entity.common

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [VideoFormat].
 */
public class VideoFormatJsonAdapter(moshi: Moshi) : JsonAdapter<VideoFormat>() {
    /**
     * The index order must match when branches 0 and 1 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("videoFormat", "colourSpaces")

    private val videoFormatAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "videoFormat")

    private val colourSpacesAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "colourSpaces")

    override fun fromJson(reader: JsonReader): VideoFormat {
        var videoFormat: String? = null
        var colourSpaces: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull right away, while the key is being
                // read. This is kept separate from the missing-key error below.
                0 -> videoFormat = videoFormatAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("videoFormat", "videoFormat", reader)

                1 -> colourSpaces = colourSpacesAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("colourSpaces", "colourSpaces", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which throws missingProperty. Example:
        // {"videoFormat":"x"} fails here on colourSpaces.
        return VideoFormat(videoFormat = videoFormat
            ?: throw JsonUtil.missingProperty("videoFormat", "videoFormat", reader), colourSpaces = colourSpaces
            ?: throw JsonUtil.missingProperty("colourSpaces", "colourSpaces", reader))
    }

    /**
     * Fields are written in the same order as options; a null value_ is rejected.
     */
    override fun toJson(writer: JsonWriter, value_: VideoFormat?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("videoFormat")
        videoFormatAdapter.toJson(writer, value_.videoFormat)
        writer.name("colourSpaces")
        colourSpacesAdapter.toJson(writer, value_.colourSpaces)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VideoFormat)"
}
