/*
 * Converts FanCriticRatingDto to and from JSON with Moshi's streaming reader and writer. The
 * constructor builds one delegate adapter per value type from the given Moshi. fromJson and toJson
 * then send each of the six keys to its matching delegate. Neither direction accepts a null for
 * the whole object.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FanCriticRatingDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FanCriticRatingDto>() {
    /**
     * Each key's position in this list is the index selectName returns, so the branches in
     * fromJson must follow this same order when a key is added.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("criticReviewCount",
        "criticScore", "fanReviewCount", "fanScore", "source", "tags")

    /**
     * The boxed Integer type lets this delegate return null, and the four count and score fields
     * all share it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "criticReviewCount")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "source")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "tags")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("FanCriticRatingDto").append(')')
    }

    /**
     * Each field starts as null and is set only when its key appears, so a missing key stays null
     * and a repeated key overwrites the earlier value. Example: {"fanScore":87,"extra":1} gives
     * fanScore 87, skips extra and leaves the other fields null.
     */
    override fun fromJson(reader: JsonReader): FanCriticRatingDto {
        var criticReviewCount: Int? = null
        var criticScore: Int? = null
        var fanReviewCount: Int? = null
        var fanScore: Int? = null
        var source: String? = null
        var tags: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> criticReviewCount = this.nullableIntAdapter.fromJson(reader)
                1 -> criticScore = this.nullableIntAdapter.fromJson(reader)
                2 -> fanReviewCount = this.nullableIntAdapter.fromJson(reader)
                3 -> fanScore = this.nullableIntAdapter.fromJson(reader)
                4 -> source = this.nullableStringAdapter.fromJson(reader)
                5 -> tags = this.nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FanCriticRatingDto(
            criticReviewCount = criticReviewCount,
            criticScore = criticScore,
            fanReviewCount = fanReviewCount,
            fanScore = fanScore,
            source = source,
            tags = tags)
    }

    /**
     * Always writes all six names in a fixed order. Null fields go to the delegates, and the
     * writer's null setting decides whether a null shows up in the output.
     */
    override fun toJson(writer: JsonWriter, value: FanCriticRatingDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("criticReviewCount")
        this.nullableIntAdapter.toJson(writer, value.criticReviewCount)
        writer.name("criticScore")
        this.nullableIntAdapter.toJson(writer, value.criticScore)
        writer.name("fanReviewCount")
        this.nullableIntAdapter.toJson(writer, value.fanReviewCount)
        writer.name("fanScore")
        this.nullableIntAdapter.toJson(writer, value.fanScore)
        writer.name("source")
        this.nullableStringAdapter.toJson(writer, value.source)
        writer.name("tags")
        this.nullableListOfStringAdapter.toJson(writer, value.tags)
        writer.endObject()
    }
}
