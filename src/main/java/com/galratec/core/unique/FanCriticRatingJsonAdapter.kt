/*
 * Converts FanCriticRating values to and from JSON objects with the keys source, fanScore,
 * criticScore and tags. The constructor asks the given Moshi for one adapter per value type, and
 * fromJson and toJson hand each key's value to those adapters. Reading accepts the keys in any
 * order, skips unknown keys and leaves absent ones null. Writing emits all four keys in a fixed
 * order.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FanCriticRatingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FanCriticRating>() {

    /**
     * selectName returns a key's position in this list (source 0, tags 3), and the when branches
     * in fromJson depend on that numbering, so reordering the list without renumbering the
     * branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("source", "fanScore", "criticScore", "tags")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "source")

    /**
     * The fanScore and criticScore fields share this one Int adapter.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "fanScore")

    private val nullableListOfNullableStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "tags")

    override fun fromJson(reader: JsonReader): FanCriticRating {
        return reader.run {
            var source: String? = null
            var fanScore: Int? = null
            var criticScore: Int? = null
            var tags: List<String>? = null
            beginObject()
            while (hasNext()) {
                // A key not in options yields -1, and that branch skips both the name and its
                // value. For example, {"source":"a","extra":5} sets source to "a" and ignores
                // extra.
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                    0 -> source = stringAdapter.fromJson(this)
                    1 -> fanScore = intAdapter.fromJson(this)
                    2 -> criticScore = intAdapter.fromJson(this)
                    3 -> tags = nullableListOfNullableStringAdapter.fromJson(this)
                }
            }
            // endObject consumes the closing brace so the reader is positioned after this object
            // for whatever reads next.
            endObject()
            // A key that is missing keeps its null start value, and a repeated key keeps the value
            // read last.
            FanCriticRating(source = source, fanScore = fanScore, criticScore = criticScore, tags = tags)
        }
    }

    override fun toJson(writer: JsonWriter, value_: FanCriticRating?) {
        writer.run {
            if (value_ == null) {
                // A null value is refused here instead of being written as JSON null, so callers
                // that may pass null need the nullSafe wrapper the message names.
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            writer.name("source")
            stringAdapter.toJson(writer, value_.source)
            writer.name("fanScore")
            intAdapter.toJson(writer, value_.fanScore)
            writer.name("criticScore")
            intAdapter.toJson(writer, value_.criticScore)
            writer.name("tags")
            nullableListOfNullableStringAdapter.toJson(writer, value_.tags)
            endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FanCriticRating)"
    }
}
