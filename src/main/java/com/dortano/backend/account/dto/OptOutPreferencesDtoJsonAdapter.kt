/*
 * Reads and writes OptOutPreferencesDto through one nullable SportsConsentDto adapter that is
 * fetched from the given Moshi and shared by all three fields. fromJson assigns each known name by
 * its index in options, skips unknown names and their values, and builds the DTO after endObject.
 * No field is required, so an empty object gives three nulls. toJson writes all three keys in a
 * fixed order.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OptOutPreferencesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OptOutPreferencesDto>() {
    /**
     * Branches 0, 1 and 2 in fromJson depend on this order; reordering the list without changing
     * the branches would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader
        .Options
        .of(
            "nfl",
            "nba",
            "wnba",
        )

    /**
     * The name argument only labels the lookup for Moshi's error messages and does not tie the
     * adapter to one field.
     */
    private val sportsConsentDtoAdapter: JsonAdapter<SportsConsentDto?> = moshi
        .adapter(
            SportsConsentDto::class.java,
            emptySet(),
            "nfl",
        )

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("OptOutPreferencesDto").append(')')
    }

    /**
     * A repeated key keeps its last value, because each match overwrites the local.
     */
    override fun fromJson(reader: JsonReader): OptOutPreferencesDto {
        reader.beginObject()
        var nfl: SportsConsentDto? = null
        var nba: SportsConsentDto? = null
        var wnba: SportsConsentDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    nfl = sportsConsentDtoAdapter.fromJson(reader)
                }
                1 -> {
                    nba = sportsConsentDtoAdapter.fromJson(reader)
                }
                2 -> {
                    wnba = sportsConsentDtoAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OptOutPreferencesDto(
            nfl = nfl,
            nba = nba,
            wnba = wnba,
        )
    }

    /**
     * Each key is written even if its entry is null, with the null passed on to
     * sportsConsentDtoAdapter.
     */
    override fun toJson(writer: JsonWriter, value: OptOutPreferencesDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nfl")
        sportsConsentDtoAdapter.toJson(writer, value.nfl)
        writer.name("nba")
        sportsConsentDtoAdapter.toJson(writer, value.nba)
        writer.name("wnba")
        sportsConsentDtoAdapter.toJson(writer, value.wnba)
        writer.endObject()
    }
}
