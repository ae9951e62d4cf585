/*
 * Maps LegacySubtitleDetailsEntity to and from a JSON object whose ten keys match its property
 * names, using Moshi. fromJson walks the object once, stores each recognised value in a local,
 * ignores unknown keys, and then builds the entity through its constructor with named arguments.
 * toJson writes the ten keys back in the order of the options table. Every property is optional
 * and nullable, so neither direction rejects a missing or null value.
 */
package com.dortano.feature.profiles.legacy.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LegacySubtitleDetailsEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LegacySubtitleDetailsEntity>() {
    /**
     * selectName returns the position of a key in this list, so adding, removing or reordering a
     * name needs the same change in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("characterColour", "characterSize", "fontStyle", "characterOpacity", "characterEdgeAttributes", "characterEdgeColour", "backgroundColour", "backgroundOpacity", "windowColour", "windowOpacity")

    /**
     * A single nullable String adapter handles all ten properties; "characterColour" is only the
     * field name passed to the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "characterColour")

    override fun fromJson(reader: JsonReader): LegacySubtitleDetailsEntity {
        reader.beginObject()
        var characterColour: String? = null
        var characterSize: String? = null
        var fontStyle: String? = null
        var characterOpacity: String? = null
        var characterEdgeAttributes: String? = null
        var characterEdgeColour: String? = null
        var backgroundColour: String? = null
        var backgroundOpacity: String? = null
        var windowColour: String? = null
        var windowOpacity: String? = null
        // Each key that is read overwrites its local, so a key repeated in the JSON keeps its last
        // value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, whatever their type.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null stores null here, the same result as an absent key.
                    characterColour = stringAdapter.fromJson(reader)
                }
                1 -> {
                    characterSize = stringAdapter.fromJson(reader)
                }
                2 -> {
                    fontStyle = stringAdapter.fromJson(reader)
                }
                3 -> {
                    characterOpacity = stringAdapter.fromJson(reader)
                }
                4 -> {
                    characterEdgeAttributes = stringAdapter.fromJson(reader)
                }
                5 -> {
                    characterEdgeColour = stringAdapter.fromJson(reader)
                }
                6 -> {
                    backgroundColour = stringAdapter.fromJson(reader)
                }
                7 -> {
                    backgroundOpacity = stringAdapter.fromJson(reader)
                }
                8 -> {
                    windowColour = stringAdapter.fromJson(reader)
                }
                9 -> {
                    windowOpacity = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Example: {"fontStyle":"x","extra":1} gives an entity with fontStyle "x" and the other
        // nine properties null.
        return LegacySubtitleDetailsEntity(
             characterColour = characterColour,
             characterSize = characterSize,
             fontStyle = fontStyle,
             characterOpacity = characterOpacity,
             characterEdgeAttributes = characterEdgeAttributes,
             characterEdgeColour = characterEdgeColour,
             backgroundColour = backgroundColour,
             backgroundOpacity = backgroundOpacity,
             windowColour = windowColour,
             windowOpacity = windowOpacity,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LegacySubtitleDetailsEntity?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the order of the options table, whatever order they were read in.
        writer.beginObject()
        writer.name("characterColour")
        stringAdapter.toJson(writer, value_.characterColour)
        writer.name("characterSize")
        stringAdapter.toJson(writer, value_.characterSize)
        writer.name("fontStyle")
        stringAdapter.toJson(writer, value_.fontStyle)
        writer.name("characterOpacity")
        stringAdapter.toJson(writer, value_.characterOpacity)
        writer.name("characterEdgeAttributes")
        stringAdapter.toJson(writer, value_.characterEdgeAttributes)
        writer.name("characterEdgeColour")
        stringAdapter.toJson(writer, value_.characterEdgeColour)
        writer.name("backgroundColour")
        stringAdapter.toJson(writer, value_.backgroundColour)
        writer.name("backgroundOpacity")
        stringAdapter.toJson(writer, value_.backgroundOpacity)
        writer.name("windowColour")
        stringAdapter.toJson(writer, value_.windowColour)
        writer.name("windowOpacity")
        stringAdapter.toJson(writer, value_.windowOpacity)
        writer.endObject()
    }

    /**
     * Capacity 49 = 21 for the prefix + 27 for the type name + 1 for the parenthesis.
     */
    override fun toString(): String = StringBuilder(49).append("GeneratedJsonAdapter(").append("LegacySubtitleDetailsEntity").append(')').toString()
}
