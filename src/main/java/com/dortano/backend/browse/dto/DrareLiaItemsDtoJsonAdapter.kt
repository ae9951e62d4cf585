/*
 * Maps DrareLiaItemsDto to and from a JSON object, delegating "statsType" to Moshi's String
 * adapter and "viewElements" to a list adapter built for DrareLiaDataDto. fromJson collects
 * matched values into locals and constructs the DTO after endObject, so a key that never appears
 * leaves its property null. toJson emits both keys every time, with "statsType" first.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for DrareLiaItemsDto, reading "statsType" and "viewElements" and skipping any
 * other key.
 */
internal class DrareLiaItemsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DrareLiaItemsDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "statsType",
            "viewElements",
        )

    private val statsTypeAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "statsType",
        )

    /**
     * Types.newParameterizedType keeps the element type, which a bare List class would lose to
     * erasure; Moshi then decodes each array element with the DrareLiaDataDto adapter.
     */
    private val viewElementsAdapter: JsonAdapter<List<DrareLiaDataDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DrareLiaDataDto::class.java,
            ),
            emptySet(),
            "viewElements",
        )

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): DrareLiaItemsDto {
        var statsType: String? = null
        var viewElements: List<DrareLiaDataDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> statsType = statsTypeAdapter.fromJson(reader)
                1 -> viewElements = viewElementsAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so skipName consumes it and
                    // skipValue then discards its whole value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DrareLiaItemsDto(
            statsType = statsType,
            viewElements = viewElements,
        )
    }

    @Suppress("DEPRECATION")
    override fun toJson(writer: JsonWriter, value: DrareLiaItemsDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("statsType")
        statsTypeAdapter.toJson(writer, value.statsType)
        writer.name("viewElements")
        viewElementsAdapter.toJson(writer, value.viewElements)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("DrareLiaItemsDto").append(')')
    }
}
