/*
 * Converts ChannelsRatingsAdvisory to and from a JSON object with the keys id, pictogram, rank,
 * group and terms, using one Moshi delegate adapter per value type, each obtained once in the
 * constructor. fromJson collects values into local nullable variables as keys arrive in any order
 * and skips unknown keys. It builds the object only after the closing brace, so an absent required
 * field is reported at that point. toJson writes all five keys in a fixed order and rejects a null
 * advisory.
 */
package com.galratec.core.unique.channels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import json.JsonUtil.missingProperty
import json.JsonUtil.unexpectedNull

internal class ChannelsRatingsAdvisoryJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChannelsRatingsAdvisory>() {
    /**
     * Key order matters here: selectName returns the index of the matched name, so the cases 0 to
     * 4 in fromJson's when map to these entries in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "pictogram",
        "rank",
        "group",
        "terms",
    )

    private val idAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    private val pictogramAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "pictogram",
    )

    /**
     * Typed as Int? and used for both rank and group; unlike id and terms, neither read is
     * followed by a null check.
     */
    private val rankAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "rank",
    )

    private val termsAdapter: JsonAdapter<List<ChannelsRatingsTerms>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ChannelsRatingsTerms::class.java),
        emptySet(),
        "terms",
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ChannelsRatingsAdvisory {
        reader.beginObject()
        var id: String? = null
        var pictogram: String? = null
        var rank: Int? = null
        var group: Int? = null
        var terms: List<ChannelsRatingsTerms>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                    // A key that is present with a JSON null is rejected here with unexpectedNull.
                    // This is distinct from the missingProperty error raised after the loop when
                    // the key never appears.
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                }

                1 -> pictogram = pictogramAdapter.fromJson(reader)
                2 -> rank = rankAdapter.fromJson(reader)
                3 -> group = rankAdapter.fromJson(reader)
                4 -> {
                    terms = termsAdapter.fromJson(reader)
                    if (terms == null) {
                        throw unexpectedNull("terms", "terms", reader)
                    }
                }

                -1 -> {
                    // An unrecognised key is consumed along with its whole value, including nested
                    // objects or arrays, so the reader stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
            }
        }
        reader.endObject()
        // A key repeated in the input keeps the last value read. id is checked before terms, so
        // when both are missing the error names id.
        return if (id == null) {
            throw missingProperty("id", "id", reader)
        } else {
            if (terms != null) {
                ChannelsRatingsAdvisory(
                    id,
                    pictogram,
                    rank,
                    group,
                    terms,
                )
            } else {
                throw missingProperty("terms", "terms", reader)
            }
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ChannelsRatingsAdvisory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("pictogram")
        pictogramAdapter.toJson(writer, value_.pictogram)
        writer.name("rank")
        rankAdapter.toJson(writer, value_.rank)
        writer.name("group")
        rankAdapter.toJson(writer, value_.group)
        writer.name("terms")
        termsAdapter.toJson(writer, value_.terms)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(")
        append("ChannelsRatingsAdvisory")
        append(')')
    }
}
