/*
 * Reads and writes FanCriticRating, an object with a source string, two integer scores and a list
 * of string tags, all optional. Both scores share one boxed Int adapter, and source and tags each
 * have their own adapter from Moshi. fromJson collects values by key index into locals and
 * constructs the object once at the end without checking any of them. toJson writes all four names
 * in the options order.
 */
package com.selnelix.domain.node.entity.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FanCriticRatingJsonAdapter(moshi: Moshi) : JsonAdapter<FanCriticRating>() {
    private val nullableIntAdapter: JsonAdapter<Int?>

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?>

    private val options: JsonReader.Options

    private val nullableStringAdapter: JsonAdapter<String?>

    init {
        // The key order sets the selectName indices: 0 source, 1 fanScore, 2 criticScore, 3 tags.
        this.options = JsonReader.Options.of("source", "fanScore", "criticScore", "tags")
        this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "source")
        // Int::class.javaObjectType requests the boxed Integer type rather than primitive int,
        // which matches the Int? fields this adapter fills.
        this.nullableIntAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "fanScore")
        // Unlike the list adapters in Badging, no null check follows a tags read. A JSON null tags
        // value or a missing key leaves tags null.
        this.nullableListOfStringAdapter =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tags")
    }

    override fun fromJson(reader: JsonReader): FanCriticRating {
        reader.beginObject()
        var source: String? = null
        var fanScore: Int? = null
        var criticScore: Int? = null
        var tags: List<String>? = null
        while (reader.hasNext()) {
            val index: Int = reader.selectName(this.options)
            if (index != -1) {
                if (index == 0) {
                    source = nullableStringAdapter.fromJson(reader)
                } else if (index == 1) {
                    // fanScore and criticScore go through the same adapter instance, and only the
                    // key index decides which local receives the value.
                    fanScore = nullableIntAdapter.fromJson(reader)
                } else if (index == 2) {
                    criticScore = nullableIntAdapter.fromJson(reader)
                } else if (index == 3) {
                    tags = nullableListOfStringAdapter.fromJson(reader)
                }
            } else {
                // An unknown key's name and entire value are skipped, so any extra properties are
                // ignored.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // Any key that never appeared is passed as null. For example, {"fanScore":80} yields
        // source, criticScore and tags as null.
        return FanCriticRating(source, fanScore, criticScore, tags)
    }

    override fun toJson(writer: JsonWriter, value_: FanCriticRating?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("source")
            nullableStringAdapter.toJson(writer, value_.source)
            writer.name("fanScore")
            nullableIntAdapter.toJson(writer, value_.fanScore)
            writer.name("criticScore")
            nullableIntAdapter.toJson(writer, value_.criticScore)
            writer.name("tags")
            nullableListOfStringAdapter.toJson(writer, value_.tags)
            writer.endObject()
        } else {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String {
        // The StringBuilder argument only sets its starting capacity, and the result is a fixed
        // label naming FanCriticRating.
        val sb: java.lang.StringBuilder = java.lang.StringBuilder(37)
        sb.append("GeneratedJsonAdapter(")
        sb.append("FanCriticRating")
        sb.append(')')
        return sb.toString()
    }
}
