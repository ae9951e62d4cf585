/*
 * Converts SubtitleDetailsDto to and from a JSON object by matching keys against a fixed name
 * table and passing every value through one shared nullable String adapter. Reading fills ten
 * local variables in any key order and skips unknown keys. It builds the DTO only after the
 * closing brace is consumed, so no field is required. Writing emits the ten keys in a fixed order
 * and rejects a null DTO.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SubtitleDetailsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SubtitleDetailsDto>() {
        /**
         * selectName returns the position of a matched name in this list, so this order must match
         * the 0..9 branches in fromJson; inserting a name here shifts every later field.
         */
        private val options: JsonReader.Options = JsonReader.Options.of("characterColour",
        "characterSize",
        "fontStyle",
        "characterOpacity",
        "characterEdgeAttributes",
        "characterEdgeColour",
        "backgroundColour",
        "backgroundOpacity",
        "windowColour",
        "windowOpacity")

        /**
         * One adapter serves all ten fields because each is a String?; the last argument is only
         * the field name Moshi puts in error messages.
         */
        private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "characterColour")

        override fun fromJson(reader: JsonReader): SubtitleDetailsDto {
            // Each slot starts null, so a missing key yields null. A key that appears twice keeps
            // its last value: fontStyle "a" then "b" gives "b".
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

            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                0 -> {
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
        
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the caller's reader sits after this object. For
        // {"fontStyle":"x","extra":1}, the extra pair is skipped and the result has fontStyle "x"
        // with the other nine fields null.
        reader.endObject()
        return SubtitleDetailsDto(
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

        override fun toJson(writer: JsonWriter, value_: SubtitleDetailsDto?) {
            // Nullable DTOs need the nullSafe() wrapper, which writes JSON null itself before this
            // check is reached.
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            // All ten names are written even when a value is null; when the writer's
            // serializeNulls is off, JsonWriter drops a name whose value is null, so only set
            // fields appear.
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

        override fun toString(): String = "GeneratedJsonAdapter(SubtitleDetailsDto)"
    }
