/*
 * Converts MainTitleInfoFormatsHD to and from a JSON object whose only known key is contentId.
 * fromJson streams the object's names, keeps contentId and skips every other entry. toJson throws
 * on a null value and writes the single field back.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MainTitleInfoFormatsHDJsonAdapter(moshi: Moshi) :
    JsonAdapter<MainTitleInfoFormatsHD>() {
    /**
     * selectName returns an index into these options, so 0 means contentId and -1 means any other
     * name.
     */
    private val options = JsonReader.Options.of("contentId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contentId")

    override fun fromJson(reader: JsonReader): MainTitleInfoFormatsHD {
        var contentId: String? = null

        reader.beginObject()
        // If contentId appears more than once, the last value wins; if it is absent, contentId
        // stays null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MainTitleInfoFormatsHD(contentId)
    }

    override fun toJson(writer: JsonWriter, value: MainTitleInfoFormatsHD?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentId")
        stringAdapter.toJson(writer, value.contentId)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("MainTitleInfoFormatsHD").append(')')
    }
}
