/*
 * Reads and writes ChannelsRatingsAdvisoryDto as a JSON object. The id and terms keys are
 * mandatory, while pictogram, rank and group may be absent or null. fromJson gathers every known
 * key into nullable locals in a single pass and skips unknown keys. It builds the object only
 * after the JSON object has closed, so a missing required key is found only once the whole object
 * is read. The two failures are kept apart: a null read for a required key throws as soon as it is
 * read, and a required key that never appears throws when the result is built.
 */
package com.dortano.backend.lorberio.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
internal class ChannelsRatingsAdvisoryDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChannelsRatingsAdvisoryDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "pictogram",
        "rank",
        "group",
        "terms"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "pictogram"
    )

    /**
     * Int's object type is boxed so that it can carry null; rank and group share this one adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "rank"
    )

    private val listOfChannelsRatingsTermsDtoAdapter: JsonAdapter<List<ChannelsRatingsTermsDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ChannelsRatingsTermsDto::class.java
            ),
            emptySet(),
            "terms"
        )

    @Suppress("DuplicatedCode")
    override fun fromJson(reader: JsonReader): ChannelsRatingsAdvisoryDto {
        var id: String? = null
        var pictogram: String? = null
        var rank: Int? = null
        var group: Int? = null
        var terms: List<ChannelsRatingsTermsDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An id that reads as null stops parsing at once, instead of falling through to
                // the missing-property check after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "id",
                    "id",
                    reader
                )
                1 -> pictogram = nullableStringAdapter.fromJson(reader)
                2 -> rank = nullableIntAdapter.fromJson(reader)
                3 -> group = nullableIntAdapter.fromJson(reader)
                4 -> terms =
                    listOfChannelsRatingsTermsDtoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "terms",
                        "terms",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"id":"a","terms":[]}, the result has pictogram, rank and group as null and terms as
        // an empty list. For {"terms":[]}, id is still null at this point, so the missing-property
        // error is thrown.
        var result = ChannelsRatingsAdvisoryDto(
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            pictogram = pictogram,
            rank = rank,
            group = group,
            terms = terms ?: throw JsonUtil.missingProperty(
                "terms",
                "terms",
                reader
            )
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: ChannelsRatingsAdvisoryDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("pictogram")
        nullableStringAdapter.toJson(writer, value.pictogram)
        writer.name("rank")
        nullableIntAdapter.toJson(writer, value.rank)
        writer.name("group")
        nullableIntAdapter.toJson(writer, value.group)
        writer.name("terms")
        listOfChannelsRatingsTermsDtoAdapter.toJson(writer, value.terms)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 48 is 21 for the prefix, 26 for the class name and 1 for the closing
        // parenthesis.
        return buildString(48) {
            append("GeneratedJsonAdapter(").append("ChannelsRatingsAdvisoryDto").append(')')
        }
    }
}
