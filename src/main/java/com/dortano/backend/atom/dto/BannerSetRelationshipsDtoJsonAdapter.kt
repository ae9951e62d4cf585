/*
 * Reads and writes the relationships object, whose only key, items, is handed to the Items adapter
 * obtained from Moshi. fromJson ignores other keys and requires items to be present and non-null;
 * toJson writes it every time.
 */
package com.dortano.backend.atom.dto

import com.dortano.backend.atom.dto.BannerSetRelationshipsDto.Items
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BannerSetRelationshipsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BannerSetRelationshipsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    private val itemsAdapter: JsonAdapter<Items> = moshi.adapter(Items::class.java, emptySet(),
            "items")

    override fun fromJson(reader: JsonReader): BannerSetRelationshipsDto {
        var items: Items? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "items" and -1 for any other key, such as "meta", which is
            // then skipped.
            when (reader.selectName(options)) {
                0 -> {
                    items = itemsAdapter.fromJson(reader)
                    if (items == null) {
                        throw JsonUtil.unexpectedNull("items", "items", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Once the object has ended, a null items means the key never appeared, because an
        // explicit null already threw inside the loop.
        reader.endObject()
        return BannerSetRelationshipsDto(
            items = items ?: throw JsonUtil.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BannerSetRelationshipsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    /**
     * 47 is 21 for the prefix, 25 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("BannerSetRelationshipsDto").append(')') }
}
