/*
 * Converts LinearSlotDto to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed name table and passes the value to the delegate
 * adapter for that field. It collects the results in locals and builds the DTO only after the
 * closing brace, failing if id, type or images is absent or null. toJson writes the same twelve
 * keys in table order through the same delegates, which are resolved once from the Moshi instance
 * at construction.
 */
package com.dortano.backend.sections.dto

import json.JsonUtil
import content.ContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class LinearSlotDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LinearSlotDto>() {
  /**
   * The index order here is what selectName returns and what the when branches in fromJson switch
   * on: id is 0 and badging is 11. Inserting or reordering a name shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "channel",
      "classification", "formats", "images", "sectionNavigation", "serviceKey", "title",
      "advisory", "streamPosition", "badging")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val typeAdapter: JsonAdapter<ContentType> =
      moshi.adapter(ContentType::class.java, emptySet(), "type")

  private val channelAdapter: JsonAdapter<ChannelDto> = moshi.adapter(ChannelDto::class.java,
      emptySet(), "channel")

  private val classificationAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "classification")

  private val formatsAdapter: JsonAdapter<FormatsDto> = moshi.adapter(FormatsDto::class.java,
      emptySet(), "formats")

  /**
   * Built from a parameterized List<ImageDto> type so that Moshi resolves a list adapter whose
   * elements go through ImageDto's adapter; a raw List class would not carry the element type.
   */
  private val imagesAdapter: JsonAdapter<List<ImageDto>> =
      moshi.adapter<List<ImageDto>>(Types.newParameterizedType(List::class.java, ImageDto::class.java),
      emptySet(), "images")

  private val advisoryAdapter: JsonAdapter<AdvisoryDto> = moshi.adapter(AdvisoryDto::class.java,
      emptySet(), "advisory")

  /**
   * Uses the boxed Integer class rather than the primitive int, so a JSON null can come back as a
   * null Int.
   */
  private val streamPositionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, 
      emptySet(), "streamPosition")

  private val badgingAdapter: JsonAdapter<BadgingDto> = moshi.adapter(BadgingDto::class.java,
      emptySet(), "badging")

  public override fun fromJson(reader: JsonReader): LinearSlotDto {
    reader.beginObject()
    var id: String? = null
    var type: ContentType? = null
    var channel: ChannelDto? = null
    var classification: String? = null
    var formats: FormatsDto? = null
    var images: List<ImageDto>? = null
    var sectionNavigation: String? = null
    var serviceKey: String? = null
    var title: String? = null
    var advisory: AdvisoryDto? = null
    var streamPosition: Int? = null
    var badging: BadgingDto? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // Required fields get two checks: an explicit JSON null fails here with unexpectedNull,
        // while a key that never appears is caught after the loop with missingProperty. A repeated
        // key overwrites the earlier value.
        0 -> {
          id = idAdapter.fromJson(reader)
          if (id == null) {
            throw JsonUtil.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          type = typeAdapter.fromJson(reader)
          if (type == null) {
            throw JsonUtil.unexpectedNull("type", "type", reader)
          }
        }
        2 -> channel = channelAdapter.fromJson(reader)
        3 -> classification = classificationAdapter.fromJson(reader)
        4 -> formats = formatsAdapter.fromJson(reader)
        5 -> {
          images = imagesAdapter.fromJson(reader)
          if (images == null) {
            throw JsonUtil.unexpectedNull("images", "images", reader)
          }
        }
        // sectionNavigation, serviceKey and title reuse the String delegate made for
        // classification, since all four are strings.
        6 -> sectionNavigation = classificationAdapter.fromJson(reader)
        7 -> serviceKey = classificationAdapter.fromJson(reader)
        8 -> title = classificationAdapter.fromJson(reader)
        9 -> advisory = advisoryAdapter.fromJson(reader)
        10 -> streamPosition = streamPositionAdapter.fromJson(reader)
        11 -> badging = badgingAdapter.fromJson(reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // These checks run only after the whole object is consumed, so a required local that is still
    // null means its key was absent; for example, an object holding only id and type fails at the
    // images check.
    if (id == null) {
      throw JsonUtil.missingProperty("id", "id", reader)
    }
    if (type == null) {
      throw JsonUtil.missingProperty("type", "type", reader)
    }
    if (images == null) {
      throw JsonUtil.missingProperty("images", "images", reader)
    }
    return LinearSlotDto(
        id, type, channel, classification, formats, images, sectionNavigation,
        serviceKey, title, advisory, streamPosition, badging
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LinearSlotDto?) {
    val value_requireNotNull = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    // Every key is written, including optional ones that hold null.
    writer.name("id")
    idAdapter.toJson(writer, value_requireNotNull.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_requireNotNull.type)
    writer.name("channel")
    channelAdapter.toJson(writer, value_requireNotNull.channel)
    writer.name("classification")
    classificationAdapter.toJson(writer, value_requireNotNull.classification)
    writer.name("formats")
    formatsAdapter.toJson(writer, value_requireNotNull.formats)
    writer.name("images")
    imagesAdapter.toJson(writer, value_requireNotNull.images)
    writer.name("sectionNavigation")
    classificationAdapter.toJson(writer, value_requireNotNull.sectionNavigation)
    writer.name("serviceKey")
    classificationAdapter.toJson(writer, value_requireNotNull.serviceKey)
    writer.name("title")
    classificationAdapter.toJson(writer, value_requireNotNull.title)
    writer.name("advisory")
    advisoryAdapter.toJson(writer, value_requireNotNull.advisory)
    writer.name("streamPosition")
    streamPositionAdapter.toJson(writer, value_requireNotNull.streamPosition)
    writer.name("badging")
    badgingAdapter.toJson(writer, value_requireNotNull.badging)
    writer.endObject()
  }

  /**
   * The capacity 35 is the exact output length: 21 characters for GeneratedJsonAdapter(, 13 for
   * LinearSlotDto and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LinearSlotDto").append(')')
    }
}
