/*
 * Converts JSON objects to RenderHintDto and back, using one nullable String adapter for all
 * twelve members. fromJson starts every field at null, walks the object's names, stores each
 * matched value and skips the rest, then builds the DTO after endObject. toJson writes all twelve
 * names in the order of the options list. No member is required, so {} decodes to a DTO whose
 * fields are all null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RenderHintDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RenderHintDto>() {
    /**
     * selectName returns a position in this list, and the branches 0 to 11 in fromJson depend on
     * this exact order. Inserting a name in the middle shifts every later field: "sort" is index 8
     * now and would then land in a different property.
     */
    private val options: Options = Options.of(
        "autoplay", "groupTemplate",
        "hideLogo", "hideTitle",
        "interaction", "orientation",
        "secondaryNavigation", "showIfKidsProfile",
        "sort", "style",
        "template", "viewAll"
    )

    /**
     * A single adapter serves all twelve fields because every property has the same type, String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "autoPlay")

    /**
     * 35 is the label's length: 21 + 13 + 1.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RenderHintDto").append(')')
    }

    override fun fromJson(reader: JsonReader): RenderHintDto {
        var autoPlay: String? = null
        var groupTemplate: String? = null
        var hideLogo: String? = null
        var hideTitle: String? = null
        var interaction: String? = null
        var orientation: String? = null
        var secondaryNavigation: String? = null
        var showIfKidsProfile: String? = null
        var sort: String? = null
        var style: String? = null
        var template: String? = null
        var viewAll: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Matching is by exact key, so "autoPlay" with a capital P counts as unknown and is
            // skipped, leaving autoPlay null.
            when (reader.selectName(options)) {
                0 -> autoPlay = nullableStringAdapter.fromJson(reader)
                1 -> groupTemplate = nullableStringAdapter.fromJson(reader)
                2 -> hideLogo = nullableStringAdapter.fromJson(reader)
                3 -> hideTitle = nullableStringAdapter.fromJson(reader)
                4 -> interaction = nullableStringAdapter.fromJson(reader)
                5 -> orientation = nullableStringAdapter.fromJson(reader)
                6 -> secondaryNavigation = nullableStringAdapter.fromJson(reader)
                7 -> showIfKidsProfile = nullableStringAdapter.fromJson(reader)
                8 -> sort = nullableStringAdapter.fromJson(reader)
                9 -> style = nullableStringAdapter.fromJson(reader)
                10 -> template = nullableStringAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value, so {"viewAll":"a","viewAll":"b"}
                // yields viewAll "b".
                11 -> viewAll = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RenderHintDto(
            autoPlay = autoPlay,
            groupTemplate = groupTemplate,
            hideLogo = hideLogo,
            hideTitle = hideTitle,
            interaction = interaction,
            orientation = orientation,
            secondaryNavigation = secondaryNavigation,
            showIfKidsProfile = showIfKidsProfile,
            sort = sort,
            style = style,
            template = template,
            viewAll = viewAll
        )
    }

    override fun toJson(writer: JsonWriter, value_: RenderHintDto?) {
        // Null input is rejected here instead of being written as JSON null. A caller that needs
        // null output wraps this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names come out in the same order as the options list. A null property still gets its
        // name written, and the writer's serializeNulls setting decides whether that pair appears.
        writer.name("autoplay")
        nullableStringAdapter.toJson(writer, value_.autoPlay)
        writer.name("groupTemplate")
        nullableStringAdapter.toJson(writer, value_.groupTemplate)
        writer.name("hideLogo")
        nullableStringAdapter.toJson(writer, value_.hideLogo)
        writer.name("hideTitle")
        nullableStringAdapter.toJson(writer, value_.hideTitle)
        writer.name("interaction")
        nullableStringAdapter.toJson(writer, value_.interaction)
        writer.name("orientation")
        nullableStringAdapter.toJson(writer, value_.orientation)
        writer.name("secondaryNavigation")
        nullableStringAdapter.toJson(writer, value_.secondaryNavigation)
        writer.name("showIfKidsProfile")
        nullableStringAdapter.toJson(writer, value_.showIfKidsProfile)
        writer.name("sort")
        nullableStringAdapter.toJson(writer, value_.sort)
        writer.name("style")
        nullableStringAdapter.toJson(writer, value_.style)
        writer.name("template")
        nullableStringAdapter.toJson(writer, value_.template)
        writer.name("viewAll")
        nullableStringAdapter.toJson(writer, value_.viewAll)
        writer.endObject()
    }
}
