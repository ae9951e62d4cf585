/*
 * Reads and writes the Collections wrapper as a JSON object whose single data key holds a list of
 * GroupDto. The list is handled by a Moshi adapter that is resolved when this adapter is
 * constructed.
 */
package com.dortano.backend.atom.dto

import com.dortano.backend.atom.dto.LinearChannelEventRelationshipsDto.Collections
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LinearChannelEventRelationshipsDto_CollectionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<Collections>() {

    private val options: Options = Options.of("data")

    /**
     * Building List<GroupDto> with Types.newParameterizedType lets Moshi pick a list adapter that
     * delegates each element to GroupDto.
     */
    private val nullableListOfGroupDtoAdapter: JsonAdapter<List<GroupDto>?> = moshi.adapter<List<GroupDto>?>(Types.newParameterizedType(List::class.java, GroupDto::class.java), emptySet(), "data")

    override fun fromJson(reader: JsonReader): Collections {
        var data: List<GroupDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is the only match. Other keys and their values are skipped, so extra
                // fields do not cause a failure, and a missing data key leaves null.
                0 -> data = nullableListOfGroupDtoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Collections(data = data)
    }

    override fun toJson(writer: JsonWriter, value_: Collections?) {
        // A null Collections throws, so writing a nullable value needs nullSafe.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("data")
        nullableListOfGroupDtoAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 68 is 21 prefix characters, 46 for the qualified name and the closing
        // parenthesis.
        return StringBuilder(68).append("GeneratedJsonAdapter(").append("LinearChannelEventRelationshipsDto.Collections").append(')').toString()
    }
}
