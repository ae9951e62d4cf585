/*
 * Reads and writes the Campaigns wrapper as a JSON object with one data key that holds a list of
 * SponsorDto. A Moshi list adapter handles the list itself.
 */
package com.dortano.backend.atom.dto

import com.dortano.backend.atom.dto.LinearChannelEventRelationshipsDto.Campaigns
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LinearChannelEventRelationshipsDto_CampaignsJsonAdapter(moshi: Moshi) :
    JsonAdapter<Campaigns>() {

    private val options: Options = Options.of("data")

    /**
     * The parameterized List<SponsorDto> type makes Moshi return a list adapter that reads each
     * element as SponsorDto.
     */
    private val nullableListOfSponsorDtoAdapter: JsonAdapter<List<SponsorDto>?> = moshi.adapter<List<SponsorDto>?>(Types.newParameterizedType(List::class.java, SponsorDto::class.java), emptySet(), "data")

    override fun fromJson(reader: JsonReader): Campaigns {
        var data: List<SponsorDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Only data maps to index 0. Any other key is skipped together with its value, and if
            // data is missing the result holds null.
            when (reader.selectName(options)) {
                0 -> data = nullableListOfSponsorDtoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Campaigns(data = data)
    }

    override fun toJson(writer: JsonWriter, value_: Campaigns?) {
        // Null is rejected; wrap with nullSafe to write nullable values.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("data")
        nullableListOfSponsorDtoAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 66 is 21 prefix characters, 44 for the qualified name and one parenthesis.
        return StringBuilder(66).append("GeneratedJsonAdapter(").append("LinearChannelEventRelationshipsDto.Campaigns").append(')').toString()
    }
}
