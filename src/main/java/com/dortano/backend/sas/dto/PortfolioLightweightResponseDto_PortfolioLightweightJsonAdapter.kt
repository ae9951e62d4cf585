/*
 * Converts one lightweight portfolio entry between a JSON object and the data class. One String
 * adapter serves all four keys. Keys are matched by position in options, so each when branch index
 * must line up with the order of names there. Any field may be absent or null, and unknown keys
 * are skipped, so "{}" yields an entry whose four fields are all null.
 */
package com.dortano.backend.sas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JSON adapter for [PortfolioLightweightResponseDto.PortfolioLightweight]
 */
class PortfolioLightweightResponseDto_PortfolioLightweightJsonAdapter(moshi: Moshi) :
    JsonAdapter<PortfolioLightweightResponseDto.PortfolioLightweight>() {

    /**
     * Index 0 is "_id", 1 "partner", 2 "state", 3 "staticId"; reordering these requires
     * renumbering the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "partner", "state", "staticId")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): PortfolioLightweightResponseDto.PortfolioLightweight {
        var id: String? = null
        var partner: String? = null
        var state: String? = null
        var staticId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For a duplicated key the later value wins; for example, two "state" entries "a"
                // then "b" leave state as "b".
                0 -> id = stringAdapter.fromJson(reader)
                1 -> partner = stringAdapter.fromJson(reader)
                2 -> state = stringAdapter.fromJson(reader)
                3 -> staticId = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return PortfolioLightweightResponseDto.PortfolioLightweight(
            id = id,
            partner = partner,
            state = state,
            staticId = staticId,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PortfolioLightweightResponseDto.PortfolioLightweight?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // The key is written as "_id", the same key fromJson reads, so the entry serializes back
        // to the shape it was parsed from.
        writer.name("_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("partner")
        stringAdapter.toJson(writer, value.partner)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("staticId")
        stringAdapter.toJson(writer, value.staticId)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(PortfolioLightweightResponseDto.PortfolioLightweight)"
}
