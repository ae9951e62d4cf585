/*
 * Converts SeriesRelationshipsDto to and from a JSON object whose eight keys map one-to-one onto
 * its properties. Reading walks the object once, matches each key to its position in options, and
 * passes the value to the nested adapter fetched from Moshi when the adapter is constructed.
 * Writing emits the same eight keys in a fixed order through those same adapters. All fields are
 * vals set at construction, so no state carries over between calls.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantVisibilityModifier")
public class SeriesRelationshipsDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<SeriesRelationshipsDto>() {
  /**
   * The order of these names fixes the indices 0 to 7 that selectName returns in fromJson, so
   * reordering a name without its when branch would store a value in the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("collections", "campaigns",
      "items", "free_episodes", "next_items", "first_ep", "trailers", "recs")

  /**
   * The last argument is the Kotlin property name, not the JSON key, so it reads freeEpisodes
   * where the key is free_episodes.
   */
  private val collectionsAdapter: JsonAdapter<SeriesRelationshipsDto.Collections> =
      moshi.adapter(SeriesRelationshipsDto.Collections::class.java, emptySet(), "collections")

  private val campaignsAdapter: JsonAdapter<SeriesRelationshipsDto.Campaigns> =
      moshi.adapter(SeriesRelationshipsDto.Campaigns::class.java, emptySet(), "campaigns")

  private val itemsAdapter: JsonAdapter<SeriesRelationshipsDto.Items> =
      moshi.adapter(SeriesRelationshipsDto.Items::class.java, emptySet(), "items")

  private val freeEpisodesAdapter: JsonAdapter<SeriesRelationshipsDto.FreeEpisodes> =
      moshi.adapter(SeriesRelationshipsDto.FreeEpisodes::class.java, emptySet(), "freeEpisodes")

  private val nextItemsAdapter: JsonAdapter<SeriesRelationshipsDto.NextItems> =
      moshi.adapter(SeriesRelationshipsDto.NextItems::class.java, emptySet(), "nextItems")

  private val firstEpisodeAdapter: JsonAdapter<SeriesRelationshipsDto.FirstEpisode> =
      moshi.adapter(SeriesRelationshipsDto.FirstEpisode::class.java, emptySet(), "firstEpisode")

  private val trailersAdapter: JsonAdapter<SeriesRelationshipsDto.Trailers> =
      moshi.adapter(SeriesRelationshipsDto.Trailers::class.java, emptySet(), "trailers")

  private val recsAdapter: JsonAdapter<SeriesRelationshipsDto.Recs> =
      moshi.adapter(SeriesRelationshipsDto.Recs::class.java, emptySet(), "recs")

  /**
   * Each property starts as null, so a key absent from the input leaves that relationship null,
   * and a key seen twice keeps only its later value.
   */
  public override fun fromJson(reader: JsonReader): SeriesRelationshipsDto {
    var collections: SeriesRelationshipsDto.Collections? = null
    var campaigns: SeriesRelationshipsDto.Campaigns? = null
    var items: SeriesRelationshipsDto.Items? = null
    var freeEpisodes: SeriesRelationshipsDto.FreeEpisodes? = null
    var nextItems: SeriesRelationshipsDto.NextItems? = null
    var firstEpisode: SeriesRelationshipsDto.FirstEpisode? = null
    var trailers: SeriesRelationshipsDto.Trailers? = null
    var recs: SeriesRelationshipsDto.Recs? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> collections = collectionsAdapter.fromJson(reader)
        1 -> campaigns = campaignsAdapter.fromJson(reader)
        2 -> items = itemsAdapter.fromJson(reader)
        3 -> freeEpisodes = freeEpisodesAdapter.fromJson(reader)
        4 -> nextItems = nextItemsAdapter.fromJson(reader)
        5 -> firstEpisode = firstEpisodeAdapter.fromJson(reader)
        6 -> trailers = trailersAdapter.fromJson(reader)
        7 -> recs = recsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader aligned on the next key, so an
          // unexpected key is dropped rather than ending the read.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the caller's reader resumes just after this object.
    reader.endObject()
    return SeriesRelationshipsDto(
        collections = collections,
        campaigns = campaigns,
        items = items,
        freeEpisodes = freeEpisodes,
        nextItems = nextItems,
        firstEpisode = firstEpisode,
        trailers = trailers,
        recs = recs
    )
  }

  /**
   * Writes all eight keys on each call, including ones whose property is null, in this fixed order
   * whatever order they were read in.
   */
  public override fun toJson(writer: JsonWriter, value: SeriesRelationshipsDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("collections")
    collectionsAdapter.toJson(writer, value.collections)
    writer.name("campaigns")
    campaignsAdapter.toJson(writer, value.campaigns)
    writer.name("items")
    itemsAdapter.toJson(writer, value.items)
    writer.name("free_episodes")
    freeEpisodesAdapter.toJson(writer, value.freeEpisodes)
    writer.name("next_items")
    nextItemsAdapter.toJson(writer, value.nextItems)
    writer.name("first_ep")
    firstEpisodeAdapter.toJson(writer, value.firstEpisode)
    writer.name("trailers")
    trailersAdapter.toJson(writer, value.trailers)
    writer.name("recs")
    recsAdapter.toJson(writer, value.recs)
    writer.endObject()
  }

  /**
   * 44 is the exact result length: 21 characters for the prefix, 22 for the class name and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SeriesRelationshipsDto").append(')') }
}
