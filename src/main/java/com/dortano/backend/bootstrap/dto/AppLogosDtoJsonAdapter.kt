/*
 * Converts AppLogosDto to and from JSON where all seven keys are optional. One ValuesDto adapter
 * from the given Moshi serves every field. Reading keeps each field null until its key appears, so
 * absent keys, explicit nulls and unknown keys all still yield a DTO instead of an exception.
 * Writing always names all seven keys in a fixed order.
 */
package com.dortano.backend.bootstrap.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AppLogosDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppLogosDto>() {
    /**
     * Indices 0 to 6 follow this order; the last entry, "browseNavV2", is index 6 and fills the
     * property browseNav20.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("immersive", "jumbotron",
        "upsellPage", "authJourney", "kids", "browse", "browseNavV2")

    /**
     * This single adapter serves all seven fields, though its lookup passes only the name
     * "immersive".
     */
    private val valuesDtoAdapter: JsonAdapter<AppLogosDto.ValuesDto?> =
        moshi.adapter(AppLogosDto.ValuesDto::class.java, emptySet(), "immersive")

    public override fun fromJson(reader: JsonReader): AppLogosDto {
        var immersive: AppLogosDto.ValuesDto? = null
        var jumbotron: AppLogosDto.ValuesDto? = null
        var upsellPage: AppLogosDto.ValuesDto? = null
        var authJourney: AppLogosDto.ValuesDto? = null
        var kids: AppLogosDto.ValuesDto? = null
        var browse: AppLogosDto.ValuesDto? = null
        var browseNavV2: AppLogosDto.ValuesDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"kids":{"phone":"p"},"other":1} sets kids at index 4, skips "other" at -1,
            // and leaves the other six fields null.
            when (reader.selectName(options)) {
                0 -> {
                    // No null check follows, unlike the bookmark adapters, so a JSON null simply
                    // stores null.
                    immersive = valuesDtoAdapter.fromJson(reader)
                }
                1 -> {
                    jumbotron = valuesDtoAdapter.fromJson(reader)
                }
                2 -> {
                    upsellPage = valuesDtoAdapter.fromJson(reader)
                }
                3 -> {
                    authJourney = valuesDtoAdapter.fromJson(reader)
                }
                4 -> {
                    kids = valuesDtoAdapter.fromJson(reader)
                }
                5 -> {
                    browse = valuesDtoAdapter.fromJson(reader)
                }
                6 -> {
                    browseNavV2 = valuesDtoAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The local browseNavV2 goes into the differently spelled parameter browseNav20.
        return AppLogosDto(
            immersive = immersive,
            jumbotron = jumbotron,
            upsellPage = upsellPage,
            authJourney = authJourney,
            kids = kids,
            browse = browse,
            browseNav20 = browseNavV2
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AppLogosDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are still named and handed to the adapter, so the writer's own null settings
        // decide whether they appear in the output.
        writer.beginObject()
        writer.name("immersive")
        valuesDtoAdapter.toJson(writer, value_.immersive)
        writer.name("jumbotron")
        valuesDtoAdapter.toJson(writer, value_.jumbotron)
        writer.name("upsellPage")
        valuesDtoAdapter.toJson(writer, value_.upsellPage)
        writer.name("authJourney")
        valuesDtoAdapter.toJson(writer, value_.authJourney)
        writer.name("kids")
        valuesDtoAdapter.toJson(writer, value_.kids)
        writer.name("browse")
        valuesDtoAdapter.toJson(writer, value_.browse)
        writer.name("browseNavV2")
        valuesDtoAdapter.toJson(writer, value_.browseNav20)
        writer.endObject()
    }

    /**
     * 33 matches the result length, since AppLogosDto has 11 characters, like BookmarkDto.
     */
    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AppLogosDto").append(')')
    }
}
