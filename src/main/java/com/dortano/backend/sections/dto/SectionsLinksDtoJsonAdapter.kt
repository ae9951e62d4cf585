/*
 * Turns SectionsLinksDto into a JSON object and back with Moshi. fromJson matches each key by its
 * position in one options table, fills three nullable locals and then builds the DTO, while toJson
 * writes the three keys in a fixed order.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SectionsLinksDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SectionsLinksDto>() {
    /**
     * selectName returns a name's position in this list, so the when branches rely on this order
     * and reordering it would swap fields.
     */
    private val options = JsonReader.Options.of("personalised", "nonPersonalised", "refresh")

    /**
     * All three fields share this one nullable adapter because they have the same type; the
     * personalised name argument does not limit it to that field.
     */
    private val hypermediaLinkDtoAdapter = moshi.adapter<HypermediaLinkDto?>(HypermediaLinkDto::class.java, emptySet(), "personalised")

    override fun fromJson(reader: JsonReader): SectionsLinksDto {
        var personalised: HypermediaLinkDto? = null
        var nonPersonalised: HypermediaLinkDto? = null
        var refresh: HypermediaLinkDto? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> personalised = hypermediaLinkDtoAdapter.fromJson(reader)
                1 -> nonPersonalised = hypermediaLinkDtoAdapter.fromJson(reader)
                2 -> refresh = hypermediaLinkDtoAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so skipName must come before
                    // skipValue; an unknown key is dropped, and an absent key leaves its field
                    // null.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return SectionsLinksDto(
            personalised = personalised,
            nonPersonalised = nonPersonalised,
            refresh = refresh,
        )
    }

    override fun toJson(writer: JsonWriter, value_: SectionsLinksDto?) {
        value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )

        writer.beginObject()

        writer.name("personalised")
        hypermediaLinkDtoAdapter.toJson(writer, value_.personalised)

        writer.name("nonPersonalised")
        hypermediaLinkDtoAdapter.toJson(writer, value_.nonPersonalised)

        writer.name("refresh")
        hypermediaLinkDtoAdapter.toJson(writer, value_.refresh)

        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the exact result length: 21 prefix characters, 16 for SectionsLinksDto and 1
        // parenthesis.
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("SectionsLinksDto").append(')')
        return sb.toString()
    }
}
