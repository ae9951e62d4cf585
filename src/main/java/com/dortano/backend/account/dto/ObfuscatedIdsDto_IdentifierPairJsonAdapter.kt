/*
 * Converts between a JSON object with the keys "partyid" and "profileid" and an IdentifierPair,
 * reading and writing both ids through one String adapter from the given Moshi. fromJson maps each
 * known key to its slot by its index in options and skips every other key. toJson always emits
 * both keys in that same order.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ObfuscatedIdsDto_IdentifierPairJsonAdapter(moshi: Moshi) : JsonAdapter<ObfuscatedIdsDto.IdentifierPair>() {
    private val options: JsonReader.Options = JsonReader
        .Options
        .of(
            "partyid",
            "profileid",
        )

    /**
     * Shared by both ids; the name argument only labels the lookup in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(
            String::class.java,
            emptySet(),
            "partyId",
        )

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("ObfuscatedIdsDto.IdentifierPair").append(')')
    }

    /**
     * Neither id is required: an empty object yields a pair with both ids null, and a repeated key
     * keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ObfuscatedIdsDto.IdentifierPair {
        reader.beginObject()
        var partyId: String? = null
        var profileId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The result goes into a nullable local and is never null-checked, so whatever
                    // the adapter returns for this key reaches the pair unchanged.
                    partyId = stringAdapter.fromJson(reader)
                }
                1 -> {
                    profileId = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ObfuscatedIdsDto
            .IdentifierPair(
                partyId = partyId,
                profileId = profileId,
            )
    }

    /**
     * Both keys are written even when an id is null, and that null is passed on to stringAdapter.
     */
    override fun toJson(writer: JsonWriter, value: ObfuscatedIdsDto.IdentifierPair?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("partyid")
        stringAdapter.toJson(writer, value.partyId)
        writer.name("profileid")
        stringAdapter.toJson(writer, value.profileId)
        writer.endObject()
    }
}
