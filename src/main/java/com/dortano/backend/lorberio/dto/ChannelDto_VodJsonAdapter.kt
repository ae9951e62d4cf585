/*
 * Converts JSON objects to and from ChannelDto.Vod through Moshi, with one delegate adapter per
 * property type, each resolved once when the adapter is built. fromJson maps each key to its index
 * in a fixed name table and stores the value in a local. It throws on explicit nulls for non-null
 * properties and clears a mask bit for each of the three list properties with defaults that it
 * reads. After the object closes, it uses the plain constructor when all three were present, or
 * else a reflectively found defaults constructor cached in constructorRef. toJson emits all
 * fourteen properties in table order.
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

public class ChannelDto_VodJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChannelDto.Vod>() {
  /**
   * The case numbers in fromJson are positions in this table, so reordering it breaks the mapping;
   * new keys belong at the end, with a matching case.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "name", "logo",
      "logoStyle", "rank", "sectionNavigation", "scheduleItems", "serviceKey", "advisory",
      "privacyRestrictions", "classification", "overlay", "badging")

  private val typeAdapter: JsonAdapter<ChannelType> = moshi.adapter(ChannelType::class.java,
      emptySet(), "type")

  /**
   * Serves id, logoStyle and serviceKey; each result is still null-checked in fromJson before it
   * is kept.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val logoAdapter: JsonAdapter<ChannelLogoDto?> = moshi.adapter(ChannelLogoDto::class.java,
      emptySet(), "logo")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "rank")

  /**
   * The element type is VodChannelScheduleItemDto, which is the only adapter here typed
   * differently from the linear channel adapter.
   */
  private val scheduleItemsAdapter: JsonAdapter<List<VodChannelScheduleItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      VodChannelScheduleItemDto::class.java), emptySet(), "scheduleItems")

  private val advisoryAdapter: JsonAdapter<List<ChannelsRatingsAdvisoryDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ChannelsRatingsAdvisoryDto::class.java), emptySet(), "advisory")

  /**
   * The single List<String> adapter serves privacyRestrictions and classification.
   */
  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "privacyRestrictions")

  private val overlayAdapter: JsonAdapter<ChannelOverlayDto?> =
      moshi.adapter(ChannelOverlayDto::class.java, emptySet(), "overlay")

  private val badgingAdapter: JsonAdapter<BadgingDto?> = moshi.adapter(BadgingDto::class.java,
      emptySet(), "badging")

  @Volatile
  private var constructorRef: Constructor<ChannelDto.Vod>? = null

  /**
   * Capacity 36 equals the result length: 21 characters of prefix, 14 for ChannelDto.Vod and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ChannelDto.Vod").append(')') }

  /**
   * Later duplicates of a key replace earlier values; required properties that never appear are
   * only reported once the object has been fully consumed.
   */
  override fun fromJson(reader: JsonReader): ChannelDto.Vod {
    var type: ChannelType? = null
    var id: String? = null
    var name: String? = null
    var logo: ChannelLogoDto? = null
    var logoStyle: String? = null
    var rank: Int? = null
    var sectionNavigation: String? = null
    var scheduleItems: List<VodChannelScheduleItemDto>? = null
    var serviceKey: String? = null
    var advisory: List<ChannelsRatingsAdvisoryDto>? = null
    var privacyRestrictions: List<String>? = null
    var classification: List<String>? = null
    var overlay: ChannelOverlayDto? = null
    var badging: BadgingDto? = null
    // Starts as -1 so every bit is set; bit n maps to constructor parameter n, and a set bit
    // selects that parameter's default. The list cases clear bits 9, 10 and 11.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = typeAdapter.fromJson(reader)
          // A JSON null for a required property is rejected immediately with unexpectedNull, while
          // a missing key is reported by missingProperty after endObject.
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
        9 -> {
          // Because the throw comes first, bit 9 (0x200) is cleared only after a non-null advisory
          // list has been read.
          advisory = advisoryAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("advisory", "advisory", reader)
          // Mask out this field's bit, which has a non-null default.
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          privacyRestrictions = stringListAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("privacyRestrictions", "privacyRestrictions", reader)
          // Mask out this field's bit, which has a non-null default.
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          classification = stringListAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("classification", "classification", reader)
          // Mask out this field's bit, which has a non-null default.
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> overlay = overlayAdapter.fromJson(reader)
        13 -> badging = badgingAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value, nested or not, lets the payload carry keys this adapter does
          // not know.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff1ff is -1 with 0xE00 (bits 9, 10 and 11) cleared, so this branch means all three
    // lists were read and the as casts below cannot meet null. Example: a payload with only
    // privacyRestrictions leaves 0xfffffbff, so the reflective branch runs and bits 9 and 11 give
    // advisory and classification their defaults.
    if (mask0 == 0xfffff1ff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ChannelDto.Vod(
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
        advisory = advisory as List<ChannelsRatingsAdvisoryDto>,
        privacyRestrictions = privacyRestrictions as List<String>,
        classification = classification as List<String>,
        overlay = overlay,
        badging = badging
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "UNUSED_VALUE")
      val localConstructor = this.constructorRef
          ?: ChannelDto.Vod::class.java.getDeclaredConstructor(ChannelType::class.java,
          String::class.java, String::class.java, ChannelLogoDto::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, List::class.java, String::class.java,
          List::class.java, List::class.java, List::class.java, ChannelOverlayDto::class.java,
          BadgingDto::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Argument order must match the looked-up signature: the fourteen properties in constructor
      // order, the int mask, then null for the marker. A change to ChannelDto.Vod's parameters
      // needs the same change there, or getDeclaredConstructor throws NoSuchMethodException.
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
          advisory,
          privacyRestrictions,
          classification,
          overlay,
          badging,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Emits all fourteen names in table order; nullable values are passed to their adapters as null,
   * so their keys appear or vanish according to the delegate and the writer's serializeNulls
   * setting.
   */
  override fun toJson(writer: JsonWriter, value_: ChannelDto.Vod?) {
    // A null value triggers an exception instead of producing a JSON null.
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
    writer.name("advisory")
    advisoryAdapter.toJson(writer, value_.advisory)
    writer.name("privacyRestrictions")
    stringListAdapter.toJson(writer, value_.privacyRestrictions)
    writer.name("classification")
    stringListAdapter.toJson(writer, value_.classification)
    writer.name("overlay")
    overlayAdapter.toJson(writer, value_.overlay)
    writer.name("badging")
    badgingAdapter.toJson(writer, value_.badging)
    writer.endObject()
  }
}
