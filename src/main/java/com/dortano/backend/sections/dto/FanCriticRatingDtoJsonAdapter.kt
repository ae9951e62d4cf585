/*
 * Converts FanCriticRatingDto to and from a JSON object with the keys source, fanScore,
 * criticScore and tags. On read, each key is matched against a fixed option list and its value is
 * handed to a per-type adapter that is fetched from the Moshi instance once, at construction. On
 * write, the same four keys are emitted in a fixed order. Fields of the same type share one
 * adapter, and no state changes after construction.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class FanCriticRatingDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<FanCriticRatingDto>() {
    /**
     * The position of a key in this list is the index selectName returns, so this list must stay
     * in step with the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "source",
            "fanScore",
            "criticScore",
            "tags",
        )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "source")
    /**
     * The boxed Integer type lets a score stay null instead of defaulting to zero, and this one
     * adapter serves both scores.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "fanScore")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "tags")

    override fun fromJson(reader: JsonReader): FanCriticRatingDto {
        var source: String? = null
        var fanScore: Int? = null
        var criticScore: Int? = null
        var tags: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each assignment overwrites, so for a repeated key the last value wins, and an empty
            // object yields a DTO with all four fields null.
            when (reader.selectName(options)) {
                0 -> source = stringAdapter.fromJson(reader)
                1 -> fanScore = nullableIntAdapter.fromJson(reader)
                2 -> criticScore = nullableIntAdapter.fromJson(reader)
                3 -> tags = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FanCriticRatingDto(source = source, fanScore = fanScore, criticScore = criticScore,
                tags = tags)
    }

    override fun toJson(writer: JsonWriter, value_: FanCriticRatingDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("fanScore")
        nullableIntAdapter.toJson(writer, value_.fanScore)
        writer.name("criticScore")
        nullableIntAdapter.toJson(writer, value_.criticScore)
        writer.name("tags")
        nullableListOfStringAdapter.toJson(writer, value_.tags)
        writer.endObject()
    }

    /**
     * Capacity 40 is the exact label length: 21 characters for the prefix, 18 for
     * FanCriticRatingDto and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(capacity = 40){
         append("GeneratedJsonAdapter(").append("FanCriticRatingDto").append(')') }
}
