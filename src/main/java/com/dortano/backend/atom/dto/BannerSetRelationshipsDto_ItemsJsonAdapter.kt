/*
 * Reads and writes the items wrapper of a banner set's relationships, whose data key holds a list
 * of banners. The list adapter is looked up from Moshi for the parameterized type List<BannerDto>,
 * so each element goes through whatever adapter Moshi has for BannerDto.
 */
package com.dortano.backend.atom.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BannerSetRelationshipsDto_ItemsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BannerSetRelationshipsDto.Items>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Types.newParameterizedType keeps the element type, which a plain List::class.java lookup
     * would lose.
     */
    private val dataAdapter: JsonAdapter<List<BannerDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, BannerDto::class.java),
            emptySet(), "data")

    override fun fromJson(reader: JsonReader): BannerSetRelationshipsDto.Items {
        var `data`: List<BannerDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An empty array is accepted and yields an empty list; only a JSON null or an
                    // absent key fails.
                    `data` = dataAdapter.fromJson(reader)
                    if (`data` == null) {
                        throw JsonUtil.unexpectedNull("data_", "data", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BannerSetRelationshipsDto.Items(
            `data` = `data` ?: throw JsonUtil.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BannerSetRelationshipsDto.Items?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.`data`)
        writer.endObject()
    }

    /**
     * 53 is 21 for the prefix, 31 for "BannerSetRelationshipsDto.Items" and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("BannerSetRelationshipsDto.Items").append(')') }
}
