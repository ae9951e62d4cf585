/*
 * Maps AdvisoryDto to and from a JSON object of five optional keys using three Moshi adapters: one
 * String adapter shared by id and pictogram, a List adapter for terms, and a boxed Int adapter
 * shared by rank and group. Reading starts every local at null, overwrites it for each matched
 * key, and builds the DTO after endObject. Writing emits all five keys in a fixed order.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class AdvisoryDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvisoryDto>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "terms", "pictogram", "rank", "group")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * The parameterized List<AdvisoryDto.Terms> type makes Moshi read each array element with the
     * adapter it resolves for AdvisoryDto.Terms.
     */
    private val termsListAdapter: JsonAdapter<List<AdvisoryDto.Terms>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AdvisoryDto.Terms::class.java),
            emptySet(), "terms")

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null for rank or group reads as
     * null instead of failing as a primitive int would.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "rank")

    override fun fromJson(reader: JsonReader): AdvisoryDto {
        var id: String? = null
        var terms: List<AdvisoryDto.Terms>? = null
        var pictogram: String? = null
        var rank: Int? = null
        var group: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes 0 to 4 follow the options order, and -1 marks an unknown key, which is
            // skipped together with its whole value, including any nested arrays or objects.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> terms = termsListAdapter.fromJson(reader)
                2 -> pictogram = stringAdapter.fromJson(reader)
                3 -> rank = integerAdapter.fromJson(reader)
                4 -> group = integerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdvisoryDto(
                id = id,
                terms = terms,
                pictogram = pictogram,
                rank = rank,
                group = group
        )
    }

    override fun toJson(writer: JsonWriter, value: AdvisoryDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("terms")
        termsListAdapter.toJson(writer, value.terms)
        writer.name("pictogram")
        stringAdapter.toJson(writer, value.pictogram)
        writer.name("rank")
        integerAdapter.toJson(writer, value.rank)
        writer.name("group")
        integerAdapter.toJson(writer, value.group)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AdvisoryDto").append(')') }
}
