/*
 * Maps TileFormatAvailabilityEntity to and from a flat JSON object with ten keys. fromJson starts
 * every field at null, assigns each recognised key through a delegate for its type, skips unknown
 * keys, and builds the entity once the object closes. toJson writes all ten keys in the same order
 * as the option table. There is one delegate per value type, shared by every field of that type,
 * so changing a field's type also means changing which delegate its branch uses.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TileFormatAvailabilityEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<TileFormatAvailabilityEntity>() {
  /**
   * Each name's position is the selectName index used in fromJson: "media_type" is 3 and
   * "streamable" is 9. Inserting a key shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("available",
      "customer_playable_date_time", "downloadable", "media_type", "offer_start_ts",
      "offer_end_ts", "extended_offer_end_ts", "free_offer_end_ts", "offer_stage", "streamable")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "available")

  /**
   * The last argument only labels lookup errors, and this same delegate serves all five timestamp
   * fields.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "customerPlayableDateTime")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "mediaType")

  public override fun fromJson(reader: JsonReader): TileFormatAvailabilityEntity {
    var available: Boolean? = null

    var customerPlayableDateTime: Long? = null

    var downloadable: Boolean? = null

    var mediaType: String? = null

    var offerStartTs: Long? = null

    var offerEndTs: Long? = null

    var extendedOfferEndTs: Long? = null

    var freeOfferEndTs: Long? = null

    var offerStage: String? = null

    var streamable: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> available = booleanAdapter.fromJson(reader)
        1 -> customerPlayableDateTime = longAdapter.fromJson(reader)
        2 -> downloadable = booleanAdapter.fromJson(reader)
        3 -> mediaType = stringAdapter.fromJson(reader)
        4 -> offerStartTs = longAdapter.fromJson(reader)
        5 -> offerEndTs = longAdapter.fromJson(reader)
        6 -> extendedOfferEndTs = longAdapter.fromJson(reader)
        7 -> freeOfferEndTs = longAdapter.fromJson(reader)
        8 -> offerStage = stringAdapter.fromJson(reader)
        9 -> streamable = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a nested object or array whole, so an unknown key of any shape
          // leaves the reader at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Fields whose keys never appeared stay null, so {} yields an entity with all ten properties
    // null.
    return TileFormatAvailabilityEntity(
        available = available,
        customerPlayableDateTime = customerPlayableDateTime,
        downloadable = downloadable,
        mediaType = mediaType,
        offerStartTs = offerStartTs,
        offerEndTs = offerEndTs,
        extendedOfferEndTs = extendedOfferEndTs,
        freeOfferEndTs = freeOfferEndTs,
        offerStage = offerStage,
        streamable = streamable
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TileFormatAvailabilityEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties still get their name written, and whether the key then appears depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("available")
    booleanAdapter.toJson(writer, value_.available)
    writer.name("customer_playable_date_time")
    longAdapter.toJson(writer, value_.customerPlayableDateTime)
    writer.name("downloadable")
    booleanAdapter.toJson(writer, value_.downloadable)
    writer.name("media_type")
    stringAdapter.toJson(writer, value_.mediaType)
    writer.name("offer_start_ts")
    longAdapter.toJson(writer, value_.offerStartTs)
    writer.name("offer_end_ts")
    longAdapter.toJson(writer, value_.offerEndTs)
    writer.name("extended_offer_end_ts")
    longAdapter.toJson(writer, value_.extendedOfferEndTs)
    writer.name("free_offer_end_ts")
    longAdapter.toJson(writer, value_.freeOfferEndTs)
    writer.name("offer_stage")
    stringAdapter.toJson(writer, value_.offerStage)
    writer.name("streamable")
    booleanAdapter.toJson(writer, value_.streamable)
    writer.endObject()
  }

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("TileFormatAvailabilityEntity").append(')')
  }
}
