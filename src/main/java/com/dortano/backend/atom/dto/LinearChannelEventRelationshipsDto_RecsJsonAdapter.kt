/*
 * Reads and writes the Recs wrapper as a JSON object whose data key holds a list of
 * RecommendationDto, the type imported from the resource package. The list is delegated to a Moshi
 * list adapter.
 */
package com.dortano.backend.atom.dto

import com.dortano.backend.atom.dto.LinearChannelEventRelationshipsDto.Recs
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import resource.RecommendationDto

class LinearChannelEventRelationshipsDto_RecsJsonAdapter(moshi: Moshi) :
    JsonAdapter<Recs>() {

    private val options: Options = Options.of("data")

    /**
     * The List<RecommendationDto> parameterized type gives a list adapter that reads and writes
     * each element as RecommendationDto.
     */
    private val nullableListOfRecommendationDtoAdapter: JsonAdapter<List<RecommendationDto>?> = moshi.adapter<List<RecommendationDto>?>(Types.newParameterizedType(List::class.java, RecommendationDto::class.java), emptySet(), "data")

    override fun fromJson(reader: JsonReader): Recs {
        var data: List<RecommendationDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // data is matched at index 0. Every other key is skipped along with its value, and
                // a repeated data key keeps the last list read.
                0 -> data = nullableListOfRecommendationDtoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Recs(data = data)
    }

    override fun toJson(writer: JsonWriter, value_: Recs?) {
        // Null input throws; use nullSafe when the value may be null.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("data")
        nullableListOfRecommendationDtoAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 61 is 21 prefix characters, 39 for the qualified name and the closing
        // parenthesis.
        return StringBuilder(61).append("GeneratedJsonAdapter(").append("LinearChannelEventRelationshipsDto.Recs").append(')').toString()
    }
}
