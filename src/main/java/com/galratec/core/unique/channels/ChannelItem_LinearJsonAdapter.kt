/*
 * Reads and writes ChannelItem.Linear as a JSON object of fourteen keys, handing each value to a
 * child adapter created once from the Moshi instance. fromJson gathers values into locals and
 * fails at once on a JSON null for a non-nullable property. It then builds the result with the
 * primary constructor when advisory, privacyRestrictions and contentSegments were all read, and
 * otherwise through a defaults constructor found by reflection and driven by a bit mask. That
 * constructor is cached in a volatile field across calls, and toJson writes all fourteen
 * properties in the order of options.
 */
package com.galratec.core.unique.channels

import model.ChannelType
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class ChannelItem_LinearJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChannelItem.Linear>() {
  /**
   * Each key's position is the branch number fromJson matches on, and positions 9, 10 and 13 are
   * also the mask bits cleared for advisory, privacyRestrictions and contentSegments, so
   * reordering keys means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "name", "logo",
      "logoStyle", "rank", "sectionNavigation", "scheduleItems", "serviceKey", "advisory",
      "privacyRestrictions", "classification", "epgNumber", "contentSegments")

  private val typeAdapter: JsonAdapter<ChannelType> = moshi.adapter(ChannelType::class.java, emptySet(),
      "type")

  /**
   * Serves id, logoStyle and serviceKey alike; the "id" argument names only the first of them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val logoAdapter: JsonAdapter<ChannelLogo> = moshi.adapter(ChannelLogo::class.java, emptySet(),
      "logo")

  /**
   * Built for the boxed Integer class so that rank and epgNumber can hold null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "rank")

  private val scheduleItemsAdapter: JsonAdapter<List<ChannelScheduleItem>> =
      moshi.adapter(Types.j(List::class.java, ChannelScheduleItem::class.java), emptySet(), "scheduleItems")

  private val advisoryAdapter: JsonAdapter<List<ChannelsRatingsAdvisory>> =
      moshi.adapter(Types.j(List::class.java, ChannelsRatingsAdvisory::class.java), emptySet(), "advisory")

  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.j(List::class.java, String::class.java), emptySet(), "privacyRestrictions")

  /**
   * Filled on first use; if threads race, each only repeats the lookup and stores an equivalent
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ChannelItem.Linear>? = null

  /**
   * Capacity 40 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 18 for
   * "ChannelItem.Linear" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ChannelItem.Linear").append(')')
    }

  override fun fromJson(reader: JsonReader): ChannelItem.Linear {
    var type: ChannelType? = null
    var id: String? = null
    var name: String? = null
    var logo: ChannelLogo? = null
    var logoStyle: String? = null
    var rank: Int? = null
    var sectionNavigation: String? = null
    var scheduleItems: List<ChannelScheduleItem>? = null
    var serviceKey: String? = null
    var advisory: List<ChannelsRatingsAdvisory>? = null
    var privacyRestrictions: List<String>? = null
    var classification: String? = null
    var epgNumber: Int? = null
    var contentSegments: List<String>? = null
    // Starts with all 32 bits set, and only bits 9, 10 and 13 are ever cleared, each when its
    // defaulted property is read.
    var mask = -1
    reader.b()
    while (reader.j()) {
      // Branches 0 to 13 follow the key order in options; the -1 branch stores nothing, and a
      // repeated key overwrites the earlier value.
      when (reader.D(options)) {
        -1 -> {
          reader.x0()
          reader.A0()
        }
        0 -> {
          type = typeAdapter.fromJson(reader)
          // A JSON null for a non-nullable property aborts the whole read here, before any later
          // keys are seen.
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
          advisory = advisoryAdapter.fromJson(reader)
          if (advisory == null) {
            throw JsonUtil.unexpectedNull("advisory", "advisory", reader)
          }

          // The null check runs first, so a cleared bit always means advisory holds a non-null
          // list.
          mask = mask and 0x200.inv()
        }
        10 -> {
          privacyRestrictions = stringListAdapter.fromJson(reader)
          if (privacyRestrictions == null) {
            throw JsonUtil.unexpectedNull("privacyRestrictions", "privacyRestrictions", reader)
          }

          mask = mask and 0x400.inv()
        }
        11 -> classification = nullableStringAdapter.fromJson(reader)
        12 -> epgNumber = nullableIntAdapter.fromJson(reader)
        13 -> {
          contentSegments = stringListAdapter.fromJson(reader)
          if (contentSegments == null) {
            throw JsonUtil.unexpectedNull("contentSegments", "contentSegments", reader)
          }

          mask = mask and 0x2000.inv()
        }
      }
    }
    reader.h()
    // All defaulted properties were present, so the primary constructor can be used directly.
    if (mask == 0xffffd9ff.toInt()) {
      // The elvis checks run in argument order, so input missing both type and id reports type;
      // nullable properties that never appeared pass through as null.
      @Suppress("UNCHECKED_CAST")
      return ChannelItem.Linear(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        name = name,
        logo = logo,
        logoStyle = logoStyle ?: throw JsonUtil.missingProperty("logoStyle", "logoStyle", reader),
        rank = rank,
        sectionNavigation = sectionNavigation,
        scheduleItems = scheduleItems ?: throw JsonUtil.missingProperty("scheduleItems", "scheduleItems",
            reader),
        serviceKey = serviceKey ?: throw JsonUtil.missingProperty("serviceKey", "serviceKey", reader),
        advisory = advisory!!,
        privacyRestrictions = privacyRestrictions!!,
        classification = classification,
        epgNumber = epgNumber,
        contentSegments = contentSegments!!
      )
    } else {
      // Use the synthetic defaults constructor; the mask marks which parameters take their defaults.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ChannelItem.Linear> = this.constructorRef ?:
          ChannelItem.Linear::class.java.getDeclaredConstructor(ChannelType::class.java,
          String::class.java, String::class.java, ChannelLogo::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, List::class.java, String::class.java,
          List::class.java, List::class.java, String::class.java, Int::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The type list must match ChannelItem.Linear's fourteen parameters in order, followed by
        // the int mask and the marker, or getDeclaredConstructor throws NoSuchMethodException.
        this.constructorRef = it
      }
      // Example: input with advisory and privacyRestrictions but no contentSegments clears only
      // 0x200 and 0x400, giving 0xfffff9ff. Bit 13 stays set, so contentSegments gets its default
      // instead of the null passed here, and the final null fills the marker slot.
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
        epgNumber,
        contentSegments,
        mask,
        null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null; otherwise each property, null or not, goes
   * to its adapter after a p call with its key, in options order.
   */
  override fun toJson(writer: JsonWriter, value_: ChannelItem.Linear?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.c()
    writer.p("type")
    typeAdapter.toJson(writer, value_.type)
    writer.p("id")
    stringAdapter.toJson(writer, value_.id)
    writer.p("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.p("logo")
    logoAdapter.toJson(writer, value_.logo)
    writer.p("logoStyle")
    stringAdapter.toJson(writer, value_.logoStyle)
    writer.p("rank")
    nullableIntAdapter.toJson(writer, value_.rank)
    writer.p("sectionNavigation")
    nullableStringAdapter.toJson(writer, value_.sectionNavigation)
    writer.p("scheduleItems")
    scheduleItemsAdapter.toJson(writer, value_.scheduleItems)
    writer.p("serviceKey")
    stringAdapter.toJson(writer, value_.serviceKey)
    writer.p("advisory")
    advisoryAdapter.toJson(writer, value_.advisory)
    writer.p("privacyRestrictions")
    stringListAdapter.toJson(writer, value_.privacyRestrictions)
    writer.p("classification")
    nullableStringAdapter.toJson(writer, value_.classification)
    writer.p("epgNumber")
    nullableIntAdapter.toJson(writer, value_.epgNumber)
    writer.p("contentSegments")
    stringListAdapter.toJson(writer, value_.contentSegments)
    writer.k()
  }
}
