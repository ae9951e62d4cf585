/*
 * Converts ChannelLinearResultDto to and from a JSON object with one Moshi delegate per field.
 * fromJson collects the three values while it scans names and skips unknown ones. After endObject
 * it builds the DTO and throws missingProperty if type or serviceKey never appeared. An explicit
 * JSON null for either required field throws unexpectedNull at once, while meta may be null or
 * absent.
 */
package com.dortano.backend.sections.dto

import jsonutil.JsonUtil
import content.ContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [ChannelLinearResultDto].
 */
class ChannelLinearResultDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChannelLinearResultDto>() {
  /**
   * selectName returns 0 for type, 1 for meta, 2 for serviceKey and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "meta", "serviceKey")

  /**
   * Decoding a ContentType is left entirely to the adapter Moshi provides for that type, and a
   * null result is rejected below.
   */
  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java,
      emptySet(), "type")

  private val metaAdapter: JsonAdapter<MetaDto?> = moshi.adapter(MetaDto::class.java,
      emptySet(), "meta")

  private val serviceKeyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "serviceKey")

  /**
   * 44 = 21 + 22 + 1, the exact length of "GeneratedJsonAdapter(ChannelLinearResultDto)".
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ChannelLinearResultDto").append(')')
  }

  override fun fromJson(reader: JsonReader): ChannelLinearResultDto {
      var type: ContentType? = null
      var meta: MetaDto? = null
      var serviceKey: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  type = typeAdapter.fromJson(reader)
                  if (type == null) {
                      throw JsonUtil.unexpectedNull("type", "type", reader)
                  }
              }
              1 -> {
                  meta = metaAdapter.fromJson(reader)
              }
              2 -> {
                  serviceKey = serviceKeyAdapter.fromJson(reader)
                  if (serviceKey == null) {
                      throw JsonUtil.unexpectedNull("serviceKey", "serviceKey", reader)
                  }
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // Example: an object with only type and serviceKey yields meta = null. Leaving out
      // serviceKey throws here even after type was read.
      return ChannelLinearResultDto(
          type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
          meta = meta,
          serviceKey = serviceKey ?: throw JsonUtil.missingProperty("serviceKey", "serviceKey", reader),
      )
  }

  /**
   * A null DTO is rejected. meta is written through metaAdapter even when it is null.
   */
  override fun toJson(writer: JsonWriter, value_: ChannelLinearResultDto?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("type")
      typeAdapter.toJson(writer, value_.type)
      writer.name("meta")
      metaAdapter.toJson(writer, value_.meta)
      writer.name("serviceKey")
      serviceKeyAdapter.toJson(writer, value_.serviceKey)
      writer.endObject()
  }
}
