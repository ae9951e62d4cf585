/*
 * Converts JSON objects to and from ChannelDto.Linear through Moshi, handing each property to a
 * delegate adapter that is looked up once in the constructor. fromJson matches keys against a
 * fixed name table and keeps values in locals. It rejects explicit nulls for non-null properties
 * and records in a bit mask which of the four list properties with defaults were read. Once the
 * object closes, it calls the plain constructor if all four were present, and otherwise a
 * defaults-aware constructor found by reflection and cached in constructorRef. toJson writes all
 * sixteen properties in table order.
 */
package com.dortano.backend.lorberio.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import channel.ChannelType
import java.lang.reflect.Constructor

public class ChannelDto_LinearJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChannelDto.Linear>() {
  /**
   * selectName returns a key's position in this table, so the case numbers in fromJson depend on
   * this exact order; a new key is appended here and handled under its index there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "name", "logo",
      "logoStyle", "rank", "sectionNavigation", "scheduleItems", "serviceKey", "overlay", "badging",
      "advisory", "privacyRestrictions", "classification", "epgNumber", "contentSegments")

  private val typeAdapter: JsonAdapter<ChannelType> = moshi.adapter(ChannelType::class.java,
      emptySet(), "type")

  /**
   * Shared by id, logoStyle and serviceKey; fromJson still checks each result for null, since a
   * JSON null would otherwise reach a non-null property.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val logoAdapter: JsonAdapter<ChannelLogoDto?> = moshi.adapter(ChannelLogoDto::class.java,
      emptySet(), "logo")

  /**
   * Boxed Integer type, so rank and epgNumber, which share this adapter, can hold null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "rank")

  private val scheduleItemsAdapter: JsonAdapter<List<LinearChannelScheduleItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      LinearChannelScheduleItemDto::class.java), emptySet(), "scheduleItems")

  private val overlayAdapter: JsonAdapter<ChannelOverlayDto?> =
      moshi.adapter(ChannelOverlayDto::class.java, emptySet(), "overlay")

  private val badgingAdapter: JsonAdapter<BadgingDto?> = moshi.adapter(BadgingDto::class.java,
      emptySet(), "badging")

  private val advisoryAdapter: JsonAdapter<List<ChannelsRatingsAdvisoryDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ChannelsRatingsAdvisoryDto::class.java), emptySet(), "advisory")

  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "privacyRestrictions")

  @Volatile
  private var constructorRef: Constructor<ChannelDto.Linear>? = null

  /**
   * Capacity 39 is the exact result length: 21 characters of prefix, 17 for ChannelDto.Linear and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ChannelDto.Linear").append(')') }

  /**
   * A repeated key overwrites the earlier value, and an absent required property fails only after
   * the whole object is read, at the missingProperty checks.
   */
  override fun fromJson(reader: JsonReader): ChannelDto.Linear {
    var type: ChannelType? = null
    var id: String? = null
    var name: String? = null
    var logo: ChannelLogoDto? = null
    var logoStyle: String? = null
    var rank: Int? = null
    var sectionNavigation: String? = null
    var scheduleItems: List<LinearChannelScheduleItemDto>? = null
    var serviceKey: String? = null
    var overlay: ChannelOverlayDto? = null
    var badging: BadgingDto? = null
    var advisory: List<ChannelsRatingsAdvisoryDto>? = null
    var privacyRestrictions: List<String>? = null
    var classification: List<String>? = null
    var epgNumber: Int? = null
    var contentSegments: List<String>? = null
    // All 32 bits start set; bit n stands for constructor parameter n, and a bit still set makes
    // the defaults constructor use that parameter's default. Only the list cases clear bits,
    // namely 11, 12, 13 and 15.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = typeAdapter.fromJson(reader)
          // An explicit JSON null for a non-null property fails here through unexpectedNull; a
          // missing key is caught later, after endObject.
          if (type == null) {
              throw JsonUtil.unexpectedNull("type", "type", reader)
          }
        }
        1 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
              throw JsonUtil.unexpectedNull("id", "id", reader)
          }
        }
        2 -> name = nullableStringAdapter.fromJson(reader)
        3 -> logo = logoAdapter.fromJson(reader)
        4 -> {
          logoStyle = stringAdapter.fromJson(reader)
          if (logoStyle == null) {
              throw JsonUtil.unexpectedNull("logoStyle", "logoStyle", reader)
          }
        }
        5 -> rank = nullableIntAdapter.fromJson(reader)
        6 -> sectionNavigation = nullableStringAdapter.fromJson(reader)
        7 -> {
          scheduleItems = scheduleItemsAdapter.fromJson(reader)
          if (scheduleItems == null) {
              throw JsonUtil.unexpectedNull("scheduleItems", "scheduleItems", reader)
          }
        }
        8 -> {
          serviceKey = stringAdapter.fromJson(reader)
          if (serviceKey == null) {
              throw JsonUtil.unexpectedNull("serviceKey", "serviceKey", reader)
          }
        }
        9 -> overlay = overlayAdapter.fromJson(reader)
        10 -> badging = badgingAdapter.fromJson(reader)
        11 -> {
          // The elvis throw rejects null before the mask line runs, so bit 11 (0x800) is cleared
          // only when advisory really holds a list.
          advisory = advisoryAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("advisory", "advisory", reader)
          // Mask out this field's bit, which has a non-null default.
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          privacyRestrictions = stringListAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("privacyRestrictions", "privacyRestrictions", reader)
          // Mask out this field's bit, which has a non-null default.
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          classification = stringListAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("classification", "classification", reader)
          // Mask out this field's bit, which has a non-null default.
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> epgNumber = nullableIntAdapter.fromJson(reader)
        15 -> {
          contentSegments = stringListAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("contentSegments", "contentSegments", reader)
          // Mask out this field's bit, which has a non-null default.
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes nested objects and arrays, so unknown keys of any shape are
          // tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffff47ff is -1 with 0xB800 (bits 11, 12, 13 and 15) cleared, so this branch runs only when
    // all four list properties were read, which also keeps the as casts below from meeting null.
    // Example: a payload with only advisory and classification leaves 0xffffd7ff, so the
    // reflective branch runs and privacyRestrictions and contentSegments take their defaults.
    if (mask0 == 0xffff47ff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ChannelDto.Linear(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        name = name,
        logo = logo,
        logoStyle = logoStyle ?: throw JsonUtil.missingProperty("logoStyle", "logoStyle", reader),
        rank = rank,
        sectionNavigation = sectionNavigation,
        scheduleItems = scheduleItems ?: throw JsonUtil.missingProperty("scheduleItems",
            "scheduleItems", reader),
        serviceKey = serviceKey ?: throw JsonUtil.missingProperty("serviceKey", "serviceKey", reader),
        overlay = overlay,
        badging = badging,
        advisory = advisory as List<ChannelsRatingsAdvisoryDto>,
        privacyRestrictions = privacyRestrictions as List<String>,
        classification = classification as List<String>,
        epgNumber = epgNumber,
        contentSegments = contentSegments as List<String>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "UNUSED_VALUE")
      val localConstructor = this.constructorRef
          ?: ChannelDto.Linear::class.java.getDeclaredConstructor(ChannelType::class.java,
          String::class.java, String::class.java, ChannelLogoDto::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, List::class.java, String::class.java,
          ChannelOverlayDto::class.java, BadgingDto::class.java, List::class.java, List::class.java,
          List::class.java, Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the looked-up signature: the sixteen properties in constructor order,
      // then the int mask, then null for the marker slot. If ChannelDto.Linear's parameters
      // change, that signature must change too, or getDeclaredConstructor throws
      // NoSuchMethodException.
      return localConstructor.newInstance(
          type ?: throw JsonUtil.missingProperty("type", "type", reader),
          id ?: throw JsonUtil.missingProperty("id", "id", reader),
          name,
          logo,
          logoStyle ?: throw JsonUtil.missingProperty("logoStyle", "logoStyle", reader),
          rank,
          sectionNavigation,
          scheduleItems ?: throw JsonUtil.missingProperty("scheduleItems", "scheduleItems", reader),
          serviceKey ?: throw JsonUtil.missingProperty("serviceKey", "serviceKey", reader),
          overlay,
          badging,
          advisory,
          privacyRestrictions,
          classification,
          epgNumber,
          contentSegments,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes every property under its table name; nullable properties are also handed to their
   * adapters as null, so whether such a key appears depends on the delegate and on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ChannelDto.Linear?) {
    // Null is refused with an exception rather than written as a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("logo")
    logoAdapter.toJson(writer, value_.logo)
    writer.name("logoStyle")
    stringAdapter.toJson(writer, value_.logoStyle)
    writer.name("rank")
    nullableIntAdapter.toJson(writer, value_.rank)
    writer.name("sectionNavigation")
    nullableStringAdapter.toJson(writer, value_.sectionNavigation)
    writer.name("scheduleItems")
    scheduleItemsAdapter.toJson(writer, value_.scheduleItems)
    writer.name("serviceKey")
    stringAdapter.toJson(writer, value_.serviceKey)
    writer.name("overlay")
    overlayAdapter.toJson(writer, value_.overlay)
    writer.name("badging")
    badgingAdapter.toJson(writer, value_.badging)
    writer.name("advisory")
    advisoryAdapter.toJson(writer, value_.advisory)
    writer.name("privacyRestrictions")
    stringListAdapter.toJson(writer, value_.privacyRestrictions)
    writer.name("classification")
    stringListAdapter.toJson(writer, value_.classification)
    writer.name("epgNumber")
    nullableIntAdapter.toJson(writer, value_.epgNumber)
    writer.name("contentSegments")
    stringListAdapter.toJson(writer, value_.contentSegments)
    writer.endObject()
  }
}
