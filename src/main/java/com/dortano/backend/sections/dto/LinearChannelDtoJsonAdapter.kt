/*
 * Converts LinearChannelDto to and from JSON one property at a time, using Moshi's streaming
 * reader and writer. The constructor asks the given Moshi instance for one delegate adapter per
 * property type. fromJson and toJson then send each property through its matching delegate.
 * Reading gathers values into locals, skips unknown keys and builds the object only after the
 * closing brace. It fails if id or type is null or absent, while writing emits all sixteen keys in
 * one fixed order.
 */
package com.dortano.backend.sections.dto

import json.JsonUtil.missingProperty
import json.JsonUtil.unexpectedNull
import content.ContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class LinearChannelDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LinearChannelDto>() {
  /**
   * selectName returns a position in this list, and the when branches in fromJson match on it, so
   * adding or reordering a name here must be matched there; for example, "type" is index 13.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("epgNumber", "formats", "id",
      "classification", "sectionNavigation", "logos", "logoStyle", "linkedServiceKeys",
      "formatType", "name", "next", "now", "serviceKey", "type", "contentSegments",
      "streamPosition")

  /**
   * All seven optional string properties share this adapter, not only epgNumber.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "epgNumber")

  private val formatsDtoAdapter: JsonAdapter<FormatsDto?> =
      moshi.adapter(FormatsDto::class.java, emptySet(), "formats")

  /**
   * This has the same Java type as the nullable string adapter, and fromJson is what enforces that
   * id is non-null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val listOfImageTemplateDtoAdapter: JsonAdapter<List<ImageTemplateDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageTemplateDto::class.java),
      emptySet(), "logos")

  private val listOfLinkedServiceKeyDtoAdapter: JsonAdapter<List<LinkedServiceKeyDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LinkedServiceKeyDto::class.java),
      emptySet(), "linkedServiceKeys")

  /**
   * Both next and now use this adapter.
   */
  private val linearAssetDtoAdapter: JsonAdapter<LinearAssetDto?> =
      moshi.adapter(LinearAssetDto::class.java, emptySet(), "next")

  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java,
      emptySet(), "type")

  private val listOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "contentSegments")

  /**
   * javaObjectType requests the boxed Integer type, so an absent or null streamPosition stays null
   * rather than becoming a primitive value.
   */
  private val nullableIntegerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "streamPosition")

  public override fun fromJson(reader: JsonReader): LinearChannelDto {
    // Each local starts as null so the code can tell a key that never appeared, and if a key
    // appears twice its last value wins.
    var epgNumber: String? = null
    var formats: FormatsDto? = null
    var id: String? = null
    var classification: String? = null
    var sectionNavigation: String? = null
    var logos: List<ImageTemplateDto>? = null
    var logoStyle: String? = null
    var linkedServiceKeys: List<LinkedServiceKeyDto>? = null
    var formatType: String? = null
    var name: String? = null
    var next: LinearAssetDto? = null
    var now: LinearAssetDto? = null
    var serviceKey: String? = null
    var type: ContentType? = null
    var contentSegments: List<String>? = null
    var streamPosition: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> epgNumber = nullableStringAdapter.fromJson(reader)
        1 -> formats = formatsDtoAdapter.fromJson(reader)
        // An explicit JSON null for id fails here at once with unexpectedNull, while an absent id
        // is reported later by missingProperty.
        2 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        3 -> classification = nullableStringAdapter.fromJson(reader)
        4 -> sectionNavigation = nullableStringAdapter.fromJson(reader)
        5 -> logos = listOfImageTemplateDtoAdapter.fromJson(reader)
        6 -> logoStyle = nullableStringAdapter.fromJson(reader)
        7 -> linkedServiceKeys = listOfLinkedServiceKeyDtoAdapter.fromJson(reader)
        8 -> formatType = nullableStringAdapter.fromJson(reader)
        9 -> name = nullableStringAdapter.fromJson(reader)
        10 -> next = linearAssetDtoAdapter.fromJson(reader)
        11 -> now = linearAssetDtoAdapter.fromJson(reader)
        12 -> serviceKey = nullableStringAdapter.fromJson(reader)
        // type gets the same two-stage null check as id.
        13 -> type = typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        14 -> contentSegments = listOfStringAdapter.fromJson(reader)
        15 -> streamPosition = nullableIntegerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops the unmatched key and skipValue drops its whole value, nested objects
          // included, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed before the result is built, so the reader is positioned after
    // this object.
    reader.endObject()
    // Required properties are checked in argument order, so a payload missing both id and type
    // reports id.
    return LinearChannelDto(
        epgNumber = epgNumber,
        formats = formats,
        id = id ?: throw missingProperty("id", "id", reader),
        classification = classification,
        sectionNavigation = sectionNavigation,
        logos = logos,
        logoStyle = logoStyle,
        linkedServiceKeys = linkedServiceKeys,
        formatType = formatType,
        name = name,
        next = next,
        now = now,
        serviceKey = serviceKey,
        type = type ?: throw missingProperty("type", "type", reader),
        contentSegments = contentSegments,
        streamPosition = streamPosition
    )
  }

  /**
   * Every property goes to its delegate, null ones too, in the same order as the options list.
   */
  public override fun toJson(writer: JsonWriter, value_: LinearChannelDto?) {
    // A null root value is rejected here, and wrapping the adapter with nullSafe() deals with that
    // case before this method is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("epgNumber")
    nullableStringAdapter.toJson(writer, value_.epgNumber)
    writer.name("formats")
    formatsDtoAdapter.toJson(writer, value_.formats)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("classification")
    nullableStringAdapter.toJson(writer, value_.classification)
    writer.name("sectionNavigation")
    nullableStringAdapter.toJson(writer, value_.sectionNavigation)
    writer.name("logos")
    listOfImageTemplateDtoAdapter.toJson(writer, value_.logos)
    writer.name("logoStyle")
    nullableStringAdapter.toJson(writer, value_.logoStyle)
    writer.name("linkedServiceKeys")
    listOfLinkedServiceKeyDtoAdapter.toJson(writer, value_.linkedServiceKeys)
    writer.name("formatType")
    nullableStringAdapter.toJson(writer, value_.formatType)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("next")
    linearAssetDtoAdapter.toJson(writer, value_.next)
    writer.name("now")
    linearAssetDtoAdapter.toJson(writer, value_.now)
    writer.name("serviceKey")
    nullableStringAdapter.toJson(writer, value_.serviceKey)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("contentSegments")
    listOfStringAdapter.toJson(writer, value_.contentSegments)
    writer.name("streamPosition")
    nullableIntegerAdapter.toJson(writer, value_.streamPosition)
    writer.endObject()
  }

  /**
   * A capacity of 38 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 16 for
   * "LinearChannelDto" and 1 for ')'.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LinearChannelDto").append(')') }
}
