/*
 * Converts LinearChannelEventRelationshipsDto to and from a JSON object by passing each of its
 * four keys to a nested adapter that Moshi supplies at construction. Reading gathers values into
 * locals and builds the object only after the closing brace is consumed. Writing emits the keys in
 * a fixed order.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LinearChannelEventRelationshipsDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<LinearChannelEventRelationshipsDto>() {

    /**
     * selectName returns a key's position in this list, so 0 is collections and 3 is recs; the
     * when branches in fromJson rely on this order.
     */
    private val options: Options = Options.of("collections", "campaigns", "trailers", "recs")

    /**
     * Looked up once per adapter instance. emptySet means no qualifier annotations, and the last
     * argument names the field for Moshi's lookup messages.
     */
    private val collectionsAdapter: JsonAdapter<LinearChannelEventRelationshipsDto.Collections?> = moshi.adapter<LinearChannelEventRelationshipsDto.Collections?>(LinearChannelEventRelationshipsDto.Collections::class.java, emptySet(), "collections")

    private val nullableCampaignsAdapter: JsonAdapter<LinearChannelEventRelationshipsDto.Campaigns?> = moshi.adapter<LinearChannelEventRelationshipsDto.Campaigns?>(LinearChannelEventRelationshipsDto.Campaigns::class.java, emptySet(), "campaigns")

    private val nullableTrailersAdapter: JsonAdapter<LinearChannelEventRelationshipsDto.Trailers?> = moshi.adapter<LinearChannelEventRelationshipsDto.Trailers?>(LinearChannelEventRelationshipsDto.Trailers::class.java, emptySet(), "trailers")

    private val nullableRecsAdapter: JsonAdapter<LinearChannelEventRelationshipsDto.Recs?> = moshi.adapter<LinearChannelEventRelationshipsDto.Recs?>(LinearChannelEventRelationshipsDto.Recs::class.java, emptySet(), "recs")

    override fun fromJson(reader: JsonReader): LinearChannelEventRelationshipsDto {
        var collections: LinearChannelEventRelationshipsDto.Collections? = null
        var campaigns: LinearChannelEventRelationshipsDto.Campaigns? = null
        var trailers: LinearChannelEventRelationshipsDto.Trailers? = null
        var recs: LinearChannelEventRelationshipsDto.Recs? = null

        reader.beginObject()
        // A key that appears twice overwrites its earlier value, and a key that never appears
        // leaves its local null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> collections = collectionsAdapter.fromJson(reader)
                1 -> campaigns = nullableCampaignsAdapter.fromJson(reader)
                2 -> trailers = nullableTrailersAdapter.fromJson(reader)
                3 -> recs = nullableRecsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LinearChannelEventRelationshipsDto(collections = collections, campaigns = campaigns, trailers = trailers, recs = recs)
    }

    override fun toJson(writer: JsonWriter, value_: LinearChannelEventRelationshipsDto?) {
        // Null is rejected here; callers that need null output wrap this adapter with nullSafe.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // All four names are written even when a property is null, and the nested adapter decides
        // what to emit for it.
        writer.beginObject()
        writer.name("collections")
        collectionsAdapter.toJson(writer, value_.collections)
        writer.name("campaigns")
        nullableCampaignsAdapter.toJson(writer, value_.campaigns)
        writer.name("trailers")
        nullableTrailersAdapter.toJson(writer, value_.trailers)
        writer.name("recs")
        nullableRecsAdapter.toJson(writer, value_.recs)
        writer.endObject()
    }

    /**
     * Capacity 56 is the exact length: 21 prefix characters, 34 for the class name and the closing
     * parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(56).append("GeneratedJsonAdapter(").append("LinearChannelEventRelationshipsDto").append(')').toString()
    }
}
