/*
 * Converts SingleLiveEventRelationshipsDto to and from JSON with Moshi. At construction it obtains
 * one nested adapter per relation. fromJson routes each known key to its adapter by index and
 * skips unknown keys. toJson writes all five relations in declaration order. Unlike the parent
 * DTO's adapter, no field is required, so an empty object decodes to a DTO whose relations are all
 * null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SingleLiveEventRelationshipsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SingleLiveEventRelationshipsDto>() {
    /**
     * The capacity of 53 equals the output length: 21 characters of prefix, 31 for the class name
     * and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("SingleLiveEventRelationshipsDto").append(')')
        }

    /**
     * Indices from selectName follow this order, from 0 for "collections" to 4 for "binge", and
     * must stay aligned with the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("collections", "campaigns",
        "trailers", "recs", "binge")

    /**
     * Each relation type is resolved through Moshi rather than built directly. Its element types,
     * such as RecommendationDto and Typed, must therefore be resolvable by the same Moshi instance
     * when this adapter is constructed.
     */
    private val collectionsAdapter: JsonAdapter<SingleLiveEventRelationshipsDto.Collections?> =
        moshi.adapter<SingleLiveEventRelationshipsDto.Collections?>(SingleLiveEventRelationshipsDto.Collections::class.java,
        emptySet(), "collections")

    private val campaignsAdapter: JsonAdapter<SingleLiveEventRelationshipsDto.Campaigns?> =
        moshi.adapter<SingleLiveEventRelationshipsDto.Campaigns?>(SingleLiveEventRelationshipsDto.Campaigns::class.java,
        emptySet(), "campaigns")

    private val trailersAdapter: JsonAdapter<SingleLiveEventRelationshipsDto.Trailers?> =
        moshi.adapter<SingleLiveEventRelationshipsDto.Trailers?>(SingleLiveEventRelationshipsDto.Trailers::class.java,
        emptySet(), "trailers")

    private val recsAdapter: JsonAdapter<SingleLiveEventRelationshipsDto.Recs?> =
        moshi.adapter<SingleLiveEventRelationshipsDto.Recs?>(SingleLiveEventRelationshipsDto.Recs::class.java,
        emptySet(), "recs")

    private val bingeAdapter: JsonAdapter<SingleLiveEventRelationshipsDto.Binge?> =
        moshi.adapter<SingleLiveEventRelationshipsDto.Binge?>(SingleLiveEventRelationshipsDto.Binge::class.java,
        emptySet(), "binge")

    public override fun fromJson(reader: JsonReader): SingleLiveEventRelationshipsDto {
        var collections: SingleLiveEventRelationshipsDto.Collections? = null
        var campaigns: SingleLiveEventRelationshipsDto.Campaigns? = null
        var trailers: SingleLiveEventRelationshipsDto.Trailers? = null
        var recs: SingleLiveEventRelationshipsDto.Recs? = null
        var binge: SingleLiveEventRelationshipsDto.Binge? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Explicit nulls are accepted for every relation, and a repeated key keeps the last
            // value.
            when (reader.selectName(options)) {
                0 -> {
                    collections = collectionsAdapter.fromJson(reader)
                }
                1 -> {
                    campaigns = campaignsAdapter.fromJson(reader)
                }
                2 -> {
                    trailers = trailersAdapter.fromJson(reader)
                }
                3 -> {
                    recs = recsAdapter.fromJson(reader)
                }
                4 -> {
                    binge = bingeAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No missing-property checks are needed here because every constructor parameter is
        // nullable.
        return SingleLiveEventRelationshipsDto(
            collections = collections,
            campaigns = campaigns,
            trailers = trailers,
            recs = recs,
            binge = binge
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SingleLiveEventRelationshipsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null relations are passed to their adapters rather than omitted at this point. Whether
        // they appear in the output is left to those adapters and the writer.
        writer.beginObject()
        writer.name("collections")
        collectionsAdapter.toJson(writer, value_.collections)

        writer.name("campaigns")
        campaignsAdapter.toJson(writer, value_.campaigns)

        writer.name("trailers")
        trailersAdapter.toJson(writer, value_.trailers)

        writer.name("recs")
        recsAdapter.toJson(writer, value_.recs)

        writer.name("binge")
        bingeAdapter.toJson(writer, value_.binge)

        writer.endObject()
    }
}
