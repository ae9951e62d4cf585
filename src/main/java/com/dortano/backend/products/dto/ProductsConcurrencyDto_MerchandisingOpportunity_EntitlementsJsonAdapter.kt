/*
 * Converts a MerchandisingOpportunity.Entitlements to and from a JSON object with three required
 * string lists. fromJson matches each name against the options table and stores the value in a
 * local. It skips unknown names together with their values. After endObject it checks that all
 * three lists were seen before it builds the object. toJson writes the three fields in a fixed
 * order, whatever order they had when read.
 */
package com.dortano.backend.products.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ProductsConcurrencyDto_MerchandisingOpportunity_EntitlementsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductsConcurrencyDto.MerchandisingOpportunity.Entitlements>() {
    /**
     * The position in this list is the index that selectName returns: 0 is accountSegments, 1 is
     * discoveryContentSegments and 2 is playableContentSegments.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accountSegments",
            "discoveryContentSegments", "playableContentSegments")

    /**
     * One List<String> adapter is shared by all three fields because they have the same type. The
     * "accountSegments" name passed here is used for that one lookup only.
     */
    private val accountSegmentsAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "accountSegments")

    override fun fromJson(reader: JsonReader): ProductsConcurrencyDto.MerchandisingOpportunity.Entitlements {
        var accountSegments: List<String>? = null
        var discoveryContentSegments: List<String>? = null
        var playableContentSegments: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For each of the three branches, a JSON null throws at once. A repeated key
                // replaces the earlier list.
                0 -> accountSegments = accountSegmentsAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("accountSegments", "accountSegments", reader)
                1 -> discoveryContentSegments = accountSegmentsAdapter.fromJson(reader) ?:
                        throw JsonUtil.unexpectedNull("discoveryContentSegments",
                        "discoveryContentSegments", reader)
                2 -> playableContentSegments = accountSegmentsAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("playableContentSegments", "playableContentSegments",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are checked in the order they are written. For example,
        // {"accountSegments":[]} passes the first check and then fails with missingProperty for
        // discoveryContentSegments, so playableContentSegments is never reached.
        return ProductsConcurrencyDto.MerchandisingOpportunity.Entitlements(
            accountSegments = accountSegments ?: throw JsonUtil.missingProperty("accountSegments",
                    "accountSegments", reader),
            discoveryContentSegments = discoveryContentSegments ?: throw
                    JsonUtil.missingProperty("discoveryContentSegments", "discoveryContentSegments",
                    reader),
            playableContentSegments = playableContentSegments ?: throw
                    JsonUtil.missingProperty("playableContentSegments", "playableContentSegments",
                    reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null. Each non-null value produces an object
     * with all three names.
     */
    override fun toJson(writer: JsonWriter, value_: ProductsConcurrencyDto.MerchandisingOpportunity.Entitlements?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accountSegments")
        accountSegmentsAdapter.toJson(writer, value_.accountSegments)
        writer.name("discoveryContentSegments")
        accountSegmentsAdapter.toJson(writer, value_.discoveryContentSegments)
        writer.name("playableContentSegments")
        accountSegmentsAdapter.toJson(writer, value_.playableContentSegments)
        writer.endObject()
    }

    /**
     * The capacity is 21 + 60 + 1 = 82, the exact length of the string built.
     */
    override fun toString(): String = buildString(82) {
        append("GeneratedJsonAdapter(").append("ProductsConcurrencyDto.MerchandisingOpportunity.Entitlements").append(')')
    }
}
