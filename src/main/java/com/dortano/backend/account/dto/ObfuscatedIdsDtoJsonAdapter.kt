package com.dortano.backend.account.dto

import json.JsonUtil

import com.dortano.backend.account.dto.ObfuscatedIdsDto.IdentifierPair
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ObfuscatedIdsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ObfuscatedIdsDto>() {
    /**
     * selectName returns a name's position in this list, so the branches 0 to 9 in fromJson must
     * stay aligned with this order; a name not in the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader
        .Options
        .of(
            "trackingid",
            "velnodex",
            "conviva",
            "freewheel",
            "adobe_analytics",
            "braze",
            "mparticle",
            "new_relic",
            "algolia",
            "gaming",
        )

    /**
     * Shared by all eight nullable fields; the name argument only labels the lookup for Moshi's
     * error messages and does not limit which fields use the adapter.
     */
    private val identifierPairAdapter: JsonAdapter<IdentifierPair?> = moshi
        .adapter(
            IdentifierPair::class.java,
            emptySet(),
            "trackingId",
        )

    /**
     * Same lookup but typed non-null, used only for the two required fields; fromJson still checks
     * each result for null and turns a null into an unexpectedNull error.
     */
    private val requiredIdentifierPairAdapter: JsonAdapter<IdentifierPair> = moshi
        .adapter(
            IdentifierPair::class.java,
            emptySet(),
            "mParticle",
        )

    /**
     * Capacity 38 matches the output exactly: 21 characters for "GeneratedJsonAdapter(", 16 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ObfuscatedIdsDto").append(')')
    }

    /**
     * Keys may come in any order; a repeated key keeps its last value because each match simply
     * overwrites the local.
     */
    override fun fromJson(reader: JsonReader): ObfuscatedIdsDto {
        reader.beginObject()
        var trackingId: IdentifierPair? = null
        var velnoDex: IdentifierPair? = null
        var conviva: IdentifierPair? = null
        var freewheel: IdentifierPair? = null
        var adobeAnalytics: IdentifierPair? = null
        var braze: IdentifierPair? = null
        // The required fields start as null, so a null after the loop means the key never
        // appeared.
        var mParticle: IdentifierPair? = null
        var newRelic: IdentifierPair? = null
        var algolia: IdentifierPair? = null
        var gaming: IdentifierPair? = null
        // An empty object leaves every local null and then fails on the first required field when
        // the result is built.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    trackingId = identifierPairAdapter.fromJson(reader)
                }
                1 -> {
                    velnoDex = identifierPairAdapter.fromJson(reader)
                }
                2 -> {
                    conviva = identifierPairAdapter.fromJson(reader)
                }
                3 -> {
                    freewheel = identifierPairAdapter.fromJson(reader)
                }
                4 -> {
                    adobeAnalytics = identifierPairAdapter.fromJson(reader)
                }
                5 -> {
                    braze = identifierPairAdapter.fromJson(reader)
                }
                6 -> {
                    // A key that is present with a JSON null fails here with unexpectedNull, which
                    // is distinct from the missingProperty error raised below when the key is
                    // absent.
                    mParticle = requiredIdentifierPairAdapter
                        .fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("mParticle", "mparticle", reader)
                }
                7 -> {
                    newRelic = requiredIdentifierPairAdapter
                        .fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("newRelic", "new_relic", reader)
                }
                8 -> {
                    algolia = identifierPairAdapter.fromJson(reader)
                }
                9 -> {
                    gaming = identifierPairAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also consumes nested objects and arrays, so after an unknown key
                    // the reader sits at the next name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that the reader is positioned after this object before the
        // result is built.
        reader.endObject()
        // Example: an object with only a non-null "mparticle" entry throws missingProperty for
        // newRelic, while all eight nullable fields would simply have stayed null.
        return ObfuscatedIdsDto(
            trackingId = trackingId,
            velnoDex = velnoDex,
            conviva = conviva,
            freewheel = freewheel,
            adobeAnalytics = adobeAnalytics,
            braze = braze,
            mParticle = mParticle
                ?: throw JsonUtil.missingProperty("mParticle", "mparticle", reader),
            newRelic = newRelic ?: throw JsonUtil.missingProperty("newRelic", "new_relic", reader),
            algolia = algolia,
            gaming = gaming,
        )
    }

    /**
     * The nullable fields are written even when they are null; that null goes to
     * identifierPairAdapter, so how it is written depends on that adapter.
     */
    override fun toJson(writer: JsonWriter, value: ObfuscatedIdsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trackingid")
        identifierPairAdapter.toJson(writer, value.trackingId)
        writer.name("velnodex")
        identifierPairAdapter.toJson(writer, value.velnoDex)
        writer.name("conviva")
        identifierPairAdapter.toJson(writer, value.conviva)
        writer.name("freewheel")
        identifierPairAdapter.toJson(writer, value.freewheel)
        writer.name("adobe_analytics")
        identifierPairAdapter.toJson(writer, value.adobeAnalytics)
        writer.name("braze")
        identifierPairAdapter.toJson(writer, value.braze)
        writer.name("mparticle")
        requiredIdentifierPairAdapter.toJson(writer, value.mParticle)
        writer.name("new_relic")
        requiredIdentifierPairAdapter.toJson(writer, value.newRelic)
        writer.name("algolia")
        identifierPairAdapter.toJson(writer, value.algolia)
        writer.name("gaming")
        identifierPairAdapter.toJson(writer, value.gaming)
        writer.endObject()
    }
}
