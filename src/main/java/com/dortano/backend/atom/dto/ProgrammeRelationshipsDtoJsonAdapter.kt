/*
 * Converts ProgrammeRelationshipsDto to and from JSON by handing each of its five keys to the
 * adapter for that section's nested type, which the shared Moshi instance supplies when this
 * adapter is built. Reading walks the object once, stores each section it finds in a local
 * variable and builds the DTO at the end; writing emits all five keys in a fixed order.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ProgrammeRelationshipsDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProgrammeRelationshipsDto>() {
  /**
   * Each name's position here is the index selectName returns, so the branches in fromJson depend
   * on this order; for example, "recs" is index 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("collections", "campaigns",
      "trailers", "recs", "t_recs")

  private val collectionsAdapter: JsonAdapter<ProgrammeRelationshipsDto.Collections?> =
      moshi.adapter(ProgrammeRelationshipsDto.Collections::class.java, emptySet(), "collections")

  private val campaignsAdapter: JsonAdapter<ProgrammeRelationshipsDto.Campaigns?> =
      moshi.adapter(ProgrammeRelationshipsDto.Campaigns::class.java, emptySet(), "campaigns")

  private val trailersAdapter: JsonAdapter<ProgrammeRelationshipsDto.Trailers?> =
      moshi.adapter(ProgrammeRelationshipsDto.Trailers::class.java, emptySet(), "trailers")

  private val recsAdapter: JsonAdapter<ProgrammeRelationshipsDto.Recs?> =
      moshi.adapter(ProgrammeRelationshipsDto.Recs::class.java, emptySet(), "recs")

  private val tRecsAdapter: JsonAdapter<ProgrammeRelationshipsDto.TrailersRecommendation?> =
      moshi.adapter(ProgrammeRelationshipsDto.TrailersRecommendation::class.java, emptySet(),
      "tRecs")

  override fun fromJson(reader: JsonReader): ProgrammeRelationshipsDto {
    // A key absent from the input leaves its section null.
    var collections: ProgrammeRelationshipsDto.Collections? = null
    var campaigns: ProgrammeRelationshipsDto.Campaigns? = null
    var trailers: ProgrammeRelationshipsDto.Trailers? = null
    var recs: ProgrammeRelationshipsDto.Recs? = null
    var tRecs: ProgrammeRelationshipsDto.TrailersRecommendation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> collections = collectionsAdapter.fromJson(reader)
        1 -> campaigns = campaignsAdapter.fromJson(reader)
        2 -> trailers = trailersAdapter.fromJson(reader)
        3 -> recs = recsAdapter.fromJson(reader)
        4 -> tRecs = tRecsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProgrammeRelationshipsDto(
        collections = collections,
        campaigns = campaigns,
        trailers = trailers,
        recs = recs,
        tRecs = tRecs
        )
  }

  override fun toJson(writer: JsonWriter, value_: ProgrammeRelationshipsDto?) {
    // A null DTO is rejected; callers that must write null need the nullSafe wrapper the message
    // names.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("collections")
    collectionsAdapter.toJson(writer, value_.collections)

    writer.name("campaigns")
    campaignsAdapter.toJson(writer, value_.campaigns)

    writer.name("trailers")
    trailersAdapter.toJson(writer, value_.trailers)

    writer.name("recs")
    recsAdapter.toJson(writer, value_.recs)

    // The JSON key is t_recs, although the property is tRecs.
    writer.name("t_recs")
    tRecsAdapter.toJson(writer, value_.tRecs)

    writer.endObject()
  }

  /**
   * 47 is the exact length: 21 for the prefix, 25 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ProgrammeRelationshipsDto").append(')') }
}
