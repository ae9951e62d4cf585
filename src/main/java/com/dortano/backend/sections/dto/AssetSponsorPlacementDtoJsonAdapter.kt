/*
 * Converts AssetSponsorPlacementDto to and from a JSON object with one optional spotlight boolean.
 * Unknown keys are skipped, an absent spotlight stays null, and toJson always emits the spotlight
 * name.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AssetSponsorPlacementDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AssetSponsorPlacementDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spotlight")

    /**
     * The boxed Boolean type lets a JSON null read back as null instead of failing as a primitive
     * would.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet(), "spotlight")

    override fun fromJson(reader: JsonReader): AssetSponsorPlacementDto {
        var spotlight: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only index 0 is known; any other key returns -1, and its name and value are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> spotlight = booleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return AssetSponsorPlacementDto(
            spotlight = spotlight
        )
    }

    override fun toJson(writer: JsonWriter, value_: AssetSponsorPlacementDto?) {
        // A null DTO throws rather than writing JSON null; use nullSafe() for nullable output.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spotlight")
        booleanAdapter.toJson(writer, value_.spotlight)
        writer.endObject()
    }

    /**
     * 46 = 21 for the prefix + 24 for the type name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(46) {
		append("GeneratedJsonAdapter(").append("AssetSponsorPlacementDto").append(')')
	}
}
