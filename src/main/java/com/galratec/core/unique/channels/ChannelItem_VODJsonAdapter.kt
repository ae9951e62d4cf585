/*
 * Reads and writes ChannelItem.VOD as a JSON object of twelve keys, handing each value to a child
 * adapter created once from the Moshi instance. fromJson collects values into locals and throws
 * immediately on a JSON null for a non-nullable property. Once the loop ends it uses the primary
 * constructor if advisory and privacyRestrictions were both read, and otherwise a defaults
 * constructor looked up by reflection and cached in a volatile field. toJson writes the twelve
 * properties back in options order.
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

public class ChannelItem_VODJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChannelItem.VOD>() {
  /**
   * Key positions are the branch numbers in fromJson, and positions 9 and 10 double as the mask
   * bits for advisory and privacyRestrictions.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "name", "logo",
      "logoStyle", "rank", "sectionNavigation", "scheduleItems", "serviceKey", "advisory",
      "privacyRestrictions", "classification")

  private val typeAdapter: JsonAdapter<ChannelType> = moshi.adapter(ChannelType::class.java, emptySet(),
      "type")

  /**
   * Used for id, logoStyle and serviceKey; the "id" argument names only the first of them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val logoAdapter: JsonAdapter<ChannelLogo> = moshi.adapter(ChannelLogo::class.java, emptySet(),
      "logo")

  /**
   * Boxed Integer type, so rank can be read as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "rank")

  private val scheduleItemsAdapter: JsonAdapter<List<ChannelScheduleItem>> =
      moshi.adapter(Types.j(List::class.java, ChannelScheduleItem::class.java), emptySet(), "scheduleItems")

  private val advisoryAdapter: JsonAdapter<List<ChannelsRatingsAdvisory>> =
      moshi.adapter(Types.j(List::class.java, ChannelsRatingsAdvisory::class.java), emptySet(), "advisory")

  /**
   * In this adapter it serves privacyRestrictions only.
   */
  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.j(List::class.java, String::class.java), emptySet(), "privacyRestrictions")

  /**
   * Filled on first use; concurrent first calls may each look it up and store an equivalent
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ChannelItem.VOD>? = null

  /**
   * 37 is 21 for "GeneratedJsonAdapter(", plus 15 for "ChannelItem.VOD", plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ChannelItem.VOD").append(')')
    }

  override fun fromJson(reader: JsonReader): ChannelItem.VOD {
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
    // Only bits 9 and 10 of this all-ones value are ever cleared.
    var mask = -1
    reader.b()
    while (reader.j()) {
      // Branches 0 to 11 follow options; -1 stores nothing, and a repeated key replaces the
      // earlier value.
      when (reader.D(options)) {
        -1 -> {
          reader.x0()
          reader.A0()
        }
        0 -> {
          type = typeAdapter.fromJson(reader)
          // A JSON null for a required property throws here, before the remaining keys are read.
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
        // name, logo, rank, sectionNavigation and classification keep whatever the adapter
        // returns, null included, and stay null when their key is missing.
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

          mask = mask and 0x200.inv()
        }
        10 -> {
          privacyRestrictions = stringListAdapter.fromJson(reader)
          if (privacyRestrictions == null) {
            throw JsonUtil.unexpectedNull("privacyRestrictions", "privacyRestrictions", reader)
          }

          // The bit is cleared only after the null check, so a cleared bit guarantees a non-null
          // list.
          mask = mask and 0x400.inv()
        }
        11 -> classification = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.h()
    // All defaulted properties were present, so the primary constructor can be used directly.
    if (mask == 0xfffff9ff.toInt()) {
      // Missing required keys are reported in argument order, with type checked first.
      @Suppress("UNCHECKED_CAST")
      return ChannelItem.VOD(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        name = name,
        logo = logo,
        logoStyle = logoStyle ?: throw JsonUtil.missingProperty("logoStyle", "logoStyle", reader),
        rank = rank,
        sectionNavigation = sectionNavigation,
        scheduleItems = scheduleItems ?: throw JsonUtil.missingProperty("scheduleItems", "scheduleItems", reader),
        serviceKey = serviceKey ?: throw JsonUtil.missingProperty("serviceKey", "serviceKey", reader),
        advisory = advisory!!,
        privacyRestrictions = privacyRestrictions!!,
        classification = classification
      )
    } else {
      // Use the synthetic defaults constructor; the mask marks which parameters take their defaults.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ChannelItem.VOD> = this.constructorRef ?:
          ChannelItem.VOD::class.java.getDeclaredConstructor(ChannelType::class.java,
          String::class.java, String::class.java, ChannelLogo::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, List::class.java, String::class.java,
          List::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The looked-up signature is the twelve property types, then the int mask and the marker;
        // it must track ChannelItem.VOD's constructor or the lookup throws NoSuchMethodException.
        this.constructorRef = it
      }
      // Example: input lacking privacyRestrictions clears only 0x200, giving 0xfffffdff. Bit 10
      // stays set, so privacyRestrictions takes its default over the null passed here, and the
      // last null fills the marker slot.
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
        mask,
        null
      )
    }
  }

  /**
   * Null input throws rather than writing JSON null; otherwise each property, nulls included, is
   * passed with its key to p and then to its adapter.
   */
  override fun toJson(writer: JsonWriter, value_: ChannelItem.VOD?) {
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
    writer.k()
  }
}
