/*
 * Converts AvailabilityDto to and from JSON with Moshi's streaming reader and writer. fromJson
 * collects each known key into a local nullable, skips unknown keys, and builds the DTO once the
 * object closes, failing only when "available" is null or absent. toJson writes all ten keys in a
 * fixed order, and the helper adapters are resolved once, at construction.
 */
package com.dortano.backend.browse.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AvailabilityDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AvailabilityDto>() {
  /**
   * The index order here is the contract with the when branches in fromJson: selectName returns 0
   * for "available" through 9 for "streamable", and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("available", "customerPlayableDateTime", "downloadable", "mediaType", "offerStartTs", "offerEndTs", "freeOfferEndTs", "extendedOfferEndTs", "offerStage", "streamable")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "available")

  /**
   * One boxed Long adapter serves all five timestamp fields, so a JSON null leaves that field
   * null.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "customerPlayableDateTime")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "downloadable")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "mediaType")

  override fun fromJson(reader: JsonReader): AvailabilityDto {
    reader.beginObject()
    var available: Boolean? = null
    var customerPlayableDateTime: Long? = null
    var downloadable: Boolean? = null
    var mediaType: String? = null
    var offerStartTs: Long? = null
    var offerEndTs: Long? = null
    var freeOfferEndTs: Long? = null
    var extendedOfferEndTs: Long? = null
    var offerStage: String? = null
    var streamable: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unrecognized key is dropped along with its whole value, nested or not, so extra
          // fields in the payload are ignored rather than failing the read.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null for "available" fails right away, without waiting for the end of the
        // object.
        0 -> available = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("available", "available", reader)
        1 -> customerPlayableDateTime = longAdapter.fromJson(reader)
        2 -> downloadable = nullableBooleanAdapter.fromJson(reader)
        3 -> mediaType = stringAdapter.fromJson(reader)
        4 -> offerStartTs = longAdapter.fromJson(reader)
        5 -> offerEndTs = longAdapter.fromJson(reader)
        6 -> freeOfferEndTs = longAdapter.fromJson(reader)
        7 -> extendedOfferEndTs = longAdapter.fromJson(reader)
        8 -> offerStage = stringAdapter.fromJson(reader)
        9 -> streamable = nullableBooleanAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // A missing "available" can only be detected after endObject, so that failure is raised here.
    // A key repeated in the input keeps its last value.
    return AvailabilityDto(
      available = available ?: throw JsonUtil.missingProperty("available", "available", reader),
      customerPlayableDateTime = customerPlayableDateTime,
      downloadable = downloadable,
      mediaType = mediaType,
      offerStartTs = offerStartTs,
      offerEndTs = offerEndTs,
      freeOfferEndTs = freeOfferEndTs,
      extendedOfferEndTs = extendedOfferEndTs,
      offerStage = offerStage,
      streamable = streamable
    )
  }

  override fun toJson(writer: JsonWriter, value_: AvailabilityDto?) {
    // A null input throws rather than writing JSON null; wrap the adapter with nullSafe() to allow
    // null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // A null field still has its name written, and whether the key then appears depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("available")
    booleanAdapter.toJson(writer, value_.available)
    writer.name("customerPlayableDateTime")
    longAdapter.toJson(writer, value_.customerPlayableDateTime)
    writer.name("downloadable")
    nullableBooleanAdapter.toJson(writer, value_.downloadable)
    writer.name("mediaType")
    stringAdapter.toJson(writer, value_.mediaType)
    writer.name("offerStartTs")
    longAdapter.toJson(writer, value_.offerStartTs)
    writer.name("offerEndTs")
    longAdapter.toJson(writer, value_.offerEndTs)
    writer.name("freeOfferEndTs")
    longAdapter.toJson(writer, value_.freeOfferEndTs)
    writer.name("extendedOfferEndTs")
    longAdapter.toJson(writer, value_.extendedOfferEndTs)
    writer.name("offerStage")
    stringAdapter.toJson(writer, value_.offerStage)
    writer.name("streamable")
    nullableBooleanAdapter.toJson(writer, value_.streamable)
    writer.endObject()
  }

  /**
   * The capacity of 37 is the exact output length: 21 for "GeneratedJsonAdapter(", 15 for
   * "AvailabilityDto" and 1 for ")".
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("AvailabilityDto").append(')')
  }
}
