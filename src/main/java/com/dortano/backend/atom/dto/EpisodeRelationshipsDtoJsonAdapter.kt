/*
 * Converts EpisodeRelationshipsDto to and from a JSON object by passing each of its three keys to
 * the adapter Moshi supplies for that wrapper type. Reading starts three locals at null,
 * overwrites one for each recognized key and builds the DTO once the object closes. Writing emits
 * the three keys in a fixed order.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A `JsonAdapter` for [EpisodeRelationshipsDto] with Moshi.
 */
@OptIn(ExperimentalStdlibApi::class)
internal class EpisodeRelationshipsDtoJsonAdapter(moshi: Moshi) :
        JsonAdapter<EpisodeRelationshipsDto>() {
  /**
   * The positions here are the indices selectName returns, so trailers, next and t_recs must stay
   * at 0, 1 and 2 to match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("trailers", "next", "t_recs")

  private val trailersAdapter: JsonAdapter<EpisodeRelationshipsDto.Trailers?> =
    moshi.adapter(EpisodeRelationshipsDto.Trailers::class.java, emptySet(), "trailers")

  private val nextAdapter: JsonAdapter<EpisodeRelationshipsDto.Next?> =
    moshi.adapter(EpisodeRelationshipsDto.Next::class.java, emptySet(), "next")

  /**
   * The last argument is the property name tRecs rather than the JSON key t_recs.
   */
  private val tRecsAdapter: JsonAdapter<EpisodeRelationshipsDto.TrailersRecommendation?> =
    moshi.adapter(EpisodeRelationshipsDto.TrailersRecommendation::class.java, emptySet(),
        "tRecs")

  override fun fromJson(reader: JsonReader): EpisodeRelationshipsDto {
    var trailers: EpisodeRelationshipsDto.Trailers? = null
    var next: EpisodeRelationshipsDto.Next? = null
    var tRecs: EpisodeRelationshipsDto.TrailersRecommendation? = null
    reader.beginObject()
    // A key that appears twice is read twice, and the later value replaces the earlier one. A key
    // that never appears leaves its property null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> trailers = trailersAdapter.fromJson(reader)
        1 -> next = nextAdapter.fromJson(reader)
        2 -> tRecs = tRecsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EpisodeRelationshipsDto(
        trailers = trailers,
        next = next,
        tRecs = tRecs
    )
  }

  override fun toJson(writer: JsonWriter, `value`: EpisodeRelationshipsDto?) {
    if (value == null) {
      // A null DTO is refused here rather than written as JSON null, so callers with nullable
      // values must wrap this adapter.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trailers")
    trailersAdapter.toJson(writer, value.trailers)
    writer.name("next")
    nextAdapter.toJson(writer, value.next)
    writer.name("t_recs")
    tRecsAdapter.toJson(writer, value.tRecs)
    writer.endObject()
  }

  /**
   * The capacity 45 is exactly the result's length: 21 characters for the prefix, 23 for the class
   * name and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("EpisodeRelationshipsDto").append(')') }
}
