/*
 * Converts LinkEntity to and from JSON objects with a Moshi adapter keyed on the names href, type
 * and pinProtected. fromJson matches each name against a fixed option list. It rejects explicit
 * nulls for any of the three fields, and it throws when href or type never appears. toJson writes
 * all three fields in a fixed order and rejects a null value. String and Boolean parsing is handed
 * to adapters obtained from the Moshi instance.
 */
package com.dortano.feature.profiles.db.entity

import com.dortano.feature.profiles.db.entity.AllPersonasEntity.LinkEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

class AllPersonasEntity_LinkEntityJsonAdapter(moshi: Moshi) : JsonAdapter<LinkEntity>() {
    /**
     * The order sets the indexes that selectName returns, so "href" gives 0 and "pinProtected"
     * gives 2; reordering it means changing the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("href", "type", "pinProtected")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "href")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "pinProtected")

    override fun fromJson(reader: JsonReader): LinkEntity {
        reader.b()
        var href: String? = null
        var type: String? = null
        // Starts at false, so a missing pinProtected stays false.
        var pinProtected: Boolean? = false
        while (reader.j()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Index -1 means a name that is not in the options; these two calls handle
                    // that entry so the loop moves on.
                    reader.x0()
                    reader.A0()
                }

                // A present but null value throws unexpectedNull, which is a different error from
                // the missingProperty thrown for an absent field.
                0 -> href = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("href", "href", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                2 -> pinProtected = booleanAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("pinProtected", "pinProtected", reader)
            }
        }
        reader.h()
        return LinkEntity(
            href = href ?: throw JsonUtil.missingProperty("href", "href", reader),
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            pinProtected = pinProtected ?: false,
        )
    }

    override fun toJson(writer: JsonWriter, value: LinkEntity?) {
        if (value == null) {
            // Null values go through nullSafe(), as the message says, rather than through this
            // adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.p("href")
        stringAdapter.toJson(writer, value.href)
        writer.p("type")
        stringAdapter.toJson(writer, value.type)
        writer.p("pinProtected")
        booleanAdapter.toJson(writer, value.pinProtected)
        writer.k()
    }

    /**
     * 50 is only the starting capacity for the builder.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(")
        append("AllPersonasEntity.LinkEntity")
        append(')')
    }
}
