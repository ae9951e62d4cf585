/*
 * Converts ChannelScheduleItem.Data.VOD to and from JSON objects, handing each property to a
 * sub-adapter built once from the Moshi instance. fromJson matches each key to a branch by its
 * index in options, keeps the value in a local, and clears a bit in mask0 for each of the four
 * list properties that have defaults. When all four were read, it calls the primary constructor.
 * Otherwise it calls Kotlin's defaults constructor through reflection, cached in constructorCache,
 * so absent lists take their declared defaults.
 */
package com.galratec.core.unique.channels

import content.ChannelType
import content.VodType
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class ChannelScheduleItem_Data_VODJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChannelScheduleItem.Data.VOD>() {
  /**
   * Key order fixes the indices that selectName returns and that the when branches in fromJson
   * test, so inserting or moving a key means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("channelType", "type", "title",
      "description", "advisory", "ageRating", "seasonNumber", "episodeNumber", "images",
      "privacyRestrictions", "programmeImageUrlTemplate", "contentId", "providerVariantId",
      "providerSeriesId", "seriesName", "channel", "contentSegments", "genreList", "programmeUuid",
      "seriesId", "seriesUuid")

  private val channelTypeAdapter: JsonAdapter<ChannelType> = moshi.adapter(ChannelType::class.java,
      emptySet(), "channelType")

  private val typeAdapter: JsonAdapter<VodType> = moshi.adapter(VodType::class.java, emptySet(),
      "type")

  /**
   * Shared by all nine nullable String properties; the "title" argument only labels this adapter
   * in Moshi's error messages and does not tie it to that key.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val advisoryAdapter: JsonAdapter<List<ChannelsRatingsAdvisory>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChannelsRatingsAdvisory::class.java),
      emptySet(), "advisory")

  private val ageRatingAdapter: JsonAdapter<ChannelScheduleItem.AgeRating> =
      moshi.adapter(ChannelScheduleItem.AgeRating::class.java, emptySet(), "ageRating")

  /**
   * Int::class.javaObjectType asks for the boxed Integer adapter so seasonNumber and
   * episodeNumber, which share it, can hold null.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "seasonNumber")

  private val imagesAdapter: JsonAdapter<ChannelScheduleItem.Images> =
      moshi.adapter(ChannelScheduleItem.Images::class.java, emptySet(), "images")

  /**
   * Also reused for contentSegments, since both properties are List<String>.
   */
  private val privacyRestrictionsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "privacyRestrictions")

  /**
   * A separate String adapter for contentId, the one String property whose null fromJson rejects.
   */
  private val contentIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "contentId")

  private val channelAdapter: JsonAdapter<ChannelScheduleItem.Data.VOD.Channel> =
      moshi.adapter(ChannelScheduleItem.Data.VOD.Channel::class.java, emptySet(), "channel")

  private val genreListAdapter: JsonAdapter<List<ChannelScheduleItem.Data.VOD.Genre>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ChannelScheduleItem.Data.VOD.Genre::class.java), emptySet(), "genreList")

  /**
   * Volatile so a constructor cached by one thread is seen by others; reflection then normally
   * runs once per adapter instance.
   */
  @Volatile
  private var constructorCache: Constructor<ChannelScheduleItem.Data.VOD>? = null

  /**
   * Capacity 50 is the exact result length: 21 characters of prefix, 28 of class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ChannelScheduleItem.Data.VOD").append(')')
  }

  /**
   * channelType, type and contentId throw unexpectedNull on a JSON null and missingProperty when
   * absent. advisory, privacyRestrictions, contentSegments and genreList also reject null but may
   * be absent. Every other property keeps what its adapter returns and stays null when absent.
   */
  override fun fromJson(reader: JsonReader): ChannelScheduleItem.Data.VOD {
    var channelType: ChannelType? = null
    var type: VodType? = null
    var title: String? = null
    var description: String? = null
    var advisory: List<ChannelsRatingsAdvisory>? = null
    var ageRating: ChannelScheduleItem.AgeRating? = null
    var seasonNumber: Int? = null
    var episodeNumber: Int? = null
    var images: ChannelScheduleItem.Images? = null
    var privacyRestrictions: List<String>? = null
    var programmeImageUrlTemplate: String? = null
    var contentId: String? = null
    var providerVariantId: String? = null
    var providerSeriesId: String? = null
    var seriesName: String? = null
    var channel: ChannelScheduleItem.Data.VOD.Channel? = null
    var contentSegments: List<String>? = null
    var genreList: List<ChannelScheduleItem.Data.VOD.Genre>? = null
    var programmeUuid: String? = null
    var seriesId: String? = null
    var seriesUuid: String? = null
    // Every bit starts set; bit i stands for constructor parameter i, and a set bit tells the
    // defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice overwrites the earlier value, and its mask bit stays cleared.
      when (reader.selectName(options)) {
        0 -> {
          channelType = channelTypeAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("channelType", "channelType", reader)
        }
        1 -> {
          type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        }
        2 -> {
          title = stringAdapter.fromJson(reader)
        }
        3 -> {
          description = stringAdapter.fromJson(reader)
        }
        4 -> {
          advisory = advisoryAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("advisory",
              "advisory", reader)
          // 0xffffffef has only bit 4 (0x10) clear, marking parameter 4, advisory, as supplied.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          ageRating = ageRatingAdapter.fromJson(reader)
        }
        6 -> {
          seasonNumber = integerAdapter.fromJson(reader)
        }
        7 -> {
          episodeNumber = integerAdapter.fromJson(reader)
        }
        8 -> {
          images = imagesAdapter.fromJson(reader)
        }
        9 -> {
          privacyRestrictions = privacyRestrictionsAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("privacyRestrictions", "privacyRestrictions", reader)
          // Clears bit 9 (0x200) for privacyRestrictions.
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          programmeImageUrlTemplate = stringAdapter.fromJson(reader)
        }
        11 -> {
          contentId = contentIdAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("contentId",
              "contentId", reader)
        }
        12 -> {
          providerVariantId = stringAdapter.fromJson(reader)
        }
        13 -> {
          providerSeriesId = stringAdapter.fromJson(reader)
        }
        14 -> {
          seriesName = stringAdapter.fromJson(reader)
        }
        15 -> {
          channel = channelAdapter.fromJson(reader)
        }
        16 -> {
          contentSegments = privacyRestrictionsAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("contentSegments", "contentSegments", reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          genreList = genreListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("genreList",
              "genreList", reader)
          // Clears bit 17 (0x20000) for genreList.
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          programmeUuid = stringAdapter.fromJson(reader)
        }
        19 -> {
          seriesId = stringAdapter.fromJson(reader)
        }
        20 -> {
          seriesUuid = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The whole object is consumed before any missing-property check, so the reader is already
    // past its closing brace if one throws.
    reader.endObject()
    // 0xfffcfdef is -1 with bits 4, 9, 16 and 17 cleared (0x10 + 0x200 + 0x30000), reached only
    // when all four defaulted lists were read, so the unchecked casts below hold. Example: JSON
    // without genreList leaves bit 17 set, mask0 is 0xfffefdef, and the else branch runs.
    if (mask0 == 0xfffcfdef.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ChannelScheduleItem.Data.VOD(channelType ?: throw JsonUtil.missingProperty("channelType",
          "channelType", reader), type ?: throw JsonUtil.missingProperty("type", "type", reader),
          title, description, advisory as List<ChannelsRatingsAdvisory>, ageRating,
          seasonNumber, episodeNumber, images, privacyRestrictions as List<String>, programmeImageUrlTemplate, contentId ?: throw JsonUtil.missingProperty("contentId", "contentId", reader), providerVariantId, providerSeriesId, seriesName, channel, contentSegments as List<String>, genreList as List<ChannelScheduleItem.Data.VOD.Genre>, programmeUuid, seriesId, seriesUuid)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorCache ?: ChannelScheduleItem.Data.VOD::class.java.getDeclaredConstructor(ChannelType::class.java, VodType::class.java, String::class.java, String::class.java, List::class.java, ChannelScheduleItem.AgeRating::class.java, Integer::class.java, Integer::class.java, ChannelScheduleItem.Images::class.java, List::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, ChannelScheduleItem.Data.VOD.Channel::class.java, List::class.java, List::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The parameter types above list the 21 properties in declaration order, then the Int mask
        // and the marker type; they must match the class's constructor exactly or the lookup
        // fails.
        this.constructorCache = it
      }
      // mask0 tells the constructor which parameters to default, and null fills the marker slot;
      // channelType, type and contentId are checked for absence before the call.
      return localConstructor.newInstance(channelType ?: throw JsonUtil.missingProperty("channelType",
          "channelType", reader), type ?: throw JsonUtil.missingProperty("type", "type", reader), title, description, advisory, ageRating,
          seasonNumber, episodeNumber, images, privacyRestrictions, programmeImageUrlTemplate, contentId ?: throw JsonUtil.missingProperty("contentId", "contentId", reader), providerVariantId, providerSeriesId, seriesName, channel, contentSegments, genreList, programmeUuid, seriesId, seriesUuid,
          mask0,
          null)
    }
  }

  /**
   * Writes all 21 keys in options order, with the same sub-adapters as fromJson. A null value_
   * throws. Null properties reach the writer as null values, and whether those pairs appear
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ChannelScheduleItem.Data.VOD?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("channelType")
    channelTypeAdapter.toJson(writer, value_.channelType)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("advisory")
    advisoryAdapter.toJson(writer, value_.advisory)
    writer.name("ageRating")
    ageRatingAdapter.toJson(writer, value_.ageRating)
    writer.name("seasonNumber")
    integerAdapter.toJson(writer, value_.seasonNumber)
    writer.name("episodeNumber")
    integerAdapter.toJson(writer, value_.episodeNumber)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("privacyRestrictions")
    privacyRestrictionsAdapter.toJson(writer, value_.privacyRestrictions)
    writer.name("programmeImageUrlTemplate")
    stringAdapter.toJson(writer, value_.programmeImageUrlTemplate)
    writer.name("contentId")
    contentIdAdapter.toJson(writer, value_.contentId)
    writer.name("providerVariantId")
    stringAdapter.toJson(writer, value_.providerVariantId)
    writer.name("providerSeriesId")
    stringAdapter.toJson(writer, value_.providerSeriesId)
    writer.name("seriesName")
    stringAdapter.toJson(writer, value_.seriesName)
    writer.name("channel")
    channelAdapter.toJson(writer, value_.channel)
    writer.name("contentSegments")
    privacyRestrictionsAdapter.toJson(writer, value_.contentSegments)
    writer.name("genreList")
    genreListAdapter.toJson(writer, value_.genreList)
    writer.name("programmeUuid")
    stringAdapter.toJson(writer, value_.programmeUuid)
    writer.name("seriesId")
    stringAdapter.toJson(writer, value_.seriesId)
    writer.name("seriesUuid")
    stringAdapter.toJson(writer, value_.seriesUuid)
    writer.endObject()
  }
}
