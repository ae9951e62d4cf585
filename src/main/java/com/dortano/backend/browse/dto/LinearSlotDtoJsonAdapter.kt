/*
 * Converts between JSON objects and LinearSlotDto using Moshi. fromJson walks the object's keys
 * once, dispatches each known key by its index in the options table to the adapter for that
 * field's type, and keeps values in local variables. Only after endObject does it build the DTO,
 * checking the three required fields. toJson passes all fifteen fields to the writer in a fixed
 * order.
 */
package com.dortano.backend.browse.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class LinearSlotDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LinearSlotDto>() {
  /**
   * Positions are the when indices in fromJson, so inserting or reordering a name here must be
   * mirrored there; id is index 0 and drareLia index 14.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title",
      "classification", "sectionNavigation", "images", "channel", "formats", "advisory", "badging",
      "isKidsContent", "serviceKey", "boundId", "unboundId", "drareLia")

  /**
   * Typed non-null, yet fromJson still checks its result because an explicit JSON null can come
   * back as null; it serves both id and type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "atomId")

  /**
   * Shared by title, classification, sectionNavigation, serviceKey, boundId and unboundId, where
   * null is an accepted result.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val imageListAdapter: JsonAdapter<List<ImageDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageDto::class.java), emptySet(),
      "images")

  private val channelAdapter: JsonAdapter<ChannelDto?> = moshi.adapter(ChannelDto::class.java,
      emptySet(), "channel")

  private val formatsAdapter: JsonAdapter<FormatsDto?> = moshi.adapter(FormatsDto::class.java,
      emptySet(), "formats")

  private val advisoryListAdapter: JsonAdapter<List<AdvisoryDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdvisoryDto::class.java),
      emptySet(), "advisory")

  private val badgingAdapter: JsonAdapter<BadgingDto?> = moshi.adapter(BadgingDto::class.java,
      emptySet(), "badging")

  /**
   * javaObjectType requests the boxed Boolean so isKidsContent can hold null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isKidsContent")

  private val drareLiaAdapter: JsonAdapter<DrareLiaDto?> =
      moshi.adapter(DrareLiaDto::class.java, emptySet(), "drareLia")

  /**
   * Capacity 35 is exactly the length of GeneratedJsonAdapter(LinearSlotDto).
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LinearSlotDto").append(')') }

  public override fun fromJson(reader: JsonReader): LinearSlotDto {
    // Every field starts null; a key that never appears leaves it null, and a key that appears
    // twice is overwritten, so the last occurrence wins.
    var atomId: String? = null
    var type: String? = null
    var title: String? = null
    var classification: String? = null
    var sectionNavigation: String? = null
    var images: List<ImageDto>? = null
    var channel: ChannelDto? = null
    var formats: FormatsDto? = null
    var advisory: List<AdvisoryDto>? = null
    var badging: BadgingDto? = null
    var isKidsContent: Boolean? = null
    var serviceKey: String? = null
    var boundId: String? = null
    var unboundId: String? = null
    var drareLia: DrareLiaDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id fails here via unexpectedNull, reported with both the
        // Kotlin name atomId and the JSON name id.
        0 -> atomId = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("atomId", "id", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        2 -> title = nullableStringAdapter.fromJson(reader)
        3 -> classification = nullableStringAdapter.fromJson(reader)
        4 -> sectionNavigation = nullableStringAdapter.fromJson(reader)
        // images is required like id and type; an empty list is accepted, only null is rejected.
        5 -> images = imageListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images",
            reader)
        6 -> channel = channelAdapter.fromJson(reader)
        7 -> formats = formatsAdapter.fromJson(reader)
        8 -> advisory = advisoryListAdapter.fromJson(reader)
        9 -> badging = badgingAdapter.fromJson(reader)
        10 -> isKidsContent = booleanAdapter.fromJson(reader)
        11 -> serviceKey = nullableStringAdapter.fromJson(reader)
        12 -> boundId = nullableStringAdapter.fromJson(reader)
        13 -> unboundId = nullableStringAdapter.fromJson(reader)
        14 -> drareLia = drareLiaAdapter.fromJson(reader)
        -1 -> {
          // Names not in options are left unread by selectName, so they are skipped together with
          // their value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields absent from the object fail here with missingProperty; for example
    // {"id":"a","type":"b"} leaves images null and throws for images, while {"id":null} has
    // already thrown inside the loop.
    return LinearSlotDto(
        atomId = atomId ?: throw JsonUtil.missingProperty("atomId", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        title = title,
        classification = classification,
        sectionNavigation = sectionNavigation,
        images = images ?: throw JsonUtil.missingProperty("images", "images", reader),
        channel = channel,
        formats = formats,
        advisory = advisory,
        badging = badging,
        isKidsContent = isKidsContent,
        serviceKey = serviceKey,
        boundId = boundId,
        unboundId = unboundId,
        drareLia = drareLia,
    )
  }

  public override fun toJson(writer: JsonWriter, value: LinearSlotDto?) {
    // Only non-null slots can be written; callers with a possibly null value must use nullSafe()
    // on this adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null optional fields are still passed to their adapters; whether their key then appears
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.atomId)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("classification")
    nullableStringAdapter.toJson(writer, value.classification)
    writer.name("sectionNavigation")
    nullableStringAdapter.toJson(writer, value.sectionNavigation)
    writer.name("images")
    imageListAdapter.toJson(writer, value.images)
    writer.name("channel")
    channelAdapter.toJson(writer, value.channel)
    writer.name("formats")
    formatsAdapter.toJson(writer, value.formats)
    writer.name("advisory")
    advisoryListAdapter.toJson(writer, value.advisory)
    writer.name("badging")
    badgingAdapter.toJson(writer, value.badging)
    writer.name("isKidsContent")
    booleanAdapter.toJson(writer, value.isKidsContent)
    writer.name("serviceKey")
    nullableStringAdapter.toJson(writer, value.serviceKey)
    writer.name("boundId")
    nullableStringAdapter.toJson(writer, value.boundId)
    writer.name("unboundId")
    nullableStringAdapter.toJson(writer, value.unboundId)
    writer.name("drareLia")
    drareLiaAdapter.toJson(writer, value.drareLia)
    writer.endObject()
  }
}
