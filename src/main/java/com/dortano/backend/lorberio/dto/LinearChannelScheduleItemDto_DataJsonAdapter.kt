/*
 * Converts LinearChannelScheduleItemDto.Data to and from JSON by streaming it with Moshi's
 * JsonReader and JsonWriter. The constructor resolves one delegate adapter per value type from the
 * given Moshi instance, and fields of the same type share that adapter. fromJson walks the
 * object's keys, uses the options table to map each key to an index, and keeps each value in a
 * local variable. It then builds Data once the object ends. toJson writes all thirteen keys in a
 * fixed order, and type is the only required key in both directions.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import lorberio.AiringType
import lorberio.ContentType
import json.JsonUtil

@OptIn(ExperimentalStdlibApi::class)
public class LinearChannelScheduleItemDto_DataJsonAdapter(moshi: Moshi) :
    JsonAdapter<LinearChannelScheduleItemDto.Data>() {
  /**
   * The position of each name here is the index that selectName returns, so this order must match
   * the when branches in fromJson. For example, "captioned" is index 12. Reordering this list
   * without changing the branches would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type",
      "title",
      "description",
      "airingType",
      "ageRating",
      "seasonNumber",
      "episodeNumber",
      "images",
      "placementImages",
      "programmeUuid",
      "seriesId",
      "seriesUuid",
      "captioned")

  /**
   * The third argument is the field name Moshi uses in its error messages. It does not limit which
   * fields may use the adapter.
   */
  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java,
      emptySet(), "type")

  /**
   * This single String adapter serves title, description, programmeUuid, seriesId and seriesUuid.
   * "title" is only the label used in errors.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val airingTypeAdapter: JsonAdapter<AiringType?> = moshi.adapter(AiringType::class.java,
      emptySet(), "airingType")

  private val ageRatingAdapter: JsonAdapter<ChannelScheduleItemDto.AgeRating?> =
      moshi.adapter(ChannelScheduleItemDto.AgeRating::class.java, emptySet(), "ageRating")

  /**
   * javaObjectType asks for boxed java.lang.Integer so that a JSON null can be held. seasonNumber
   * and episodeNumber both use this adapter.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "seasonNumber")

  private val imagesAdapter:
      JsonAdapter<LinearChannelScheduleItemDto.Data.Images?> =
      moshi.adapter(LinearChannelScheduleItemDto.Data.Images::class.java, emptySet(), "images")

  /**
   * newParameterizedType builds the List<ImageDto> type so that Moshi decodes each element with
   * ImageDto's adapter.
   */
  private val placementImagesAdapter:
      JsonAdapter<List<ImageDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageDto::class.java), emptySet(),
      "placementImages")

  /**
   * Boxed Boolean, for the same null-holding reason as the Int adapter.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "captioned")

  public override fun fromJson(reader: JsonReader): LinearChannelScheduleItemDto.Data? {
    // Every local starts as null, so a key that never appears leaves its field null. type is the
    // only one checked after the loop.
    var type: ContentType? = null
    var title: String? = null
    var description: String? = null
    var airingType: AiringType? = null
    var ageRating: ChannelScheduleItemDto.AgeRating? = null
    var seasonNumber: Int? = null
    var episodeNumber: Int? = null
    var images: LinearChannelScheduleItemDto.Data.Images? = null
    var placementImages: List<ImageDto>? = null
    var programmeUuid: String? = null
    var seriesId: String? = null
    var seriesUuid: String? = null
    var captioned: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index in options, or -1 for a key not listed. If a key
      // repeats, the last value read wins.
      when (reader.selectName(options)) {
        // An explicit JSON null for type fails here through unexpectedNull. A type key that is
        // absent altogether fails later through missingProperty.
        0 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        1 -> title = stringAdapter.fromJson(reader)
        2 -> description = stringAdapter.fromJson(reader)
        3 -> airingType = airingTypeAdapter.fromJson(reader)
        4 -> ageRating = ageRatingAdapter.fromJson(reader)
        5 -> seasonNumber = integerAdapter.fromJson(reader)
        6 -> episodeNumber = integerAdapter.fromJson(reader)
        7 -> images = imagesAdapter.fromJson(reader)
        8 -> placementImages = placementImagesAdapter.fromJson(reader)
        9 -> programmeUuid = stringAdapter.fromJson(reader)
        10 -> seriesId = stringAdapter.fromJson(reader)
        11 -> seriesUuid = stringAdapter.fromJson(reader)
        12 -> captioned = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so extra
          // fields sent by the server are ignored rather than rejected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is where a missing type is reported, after the whole object has been read. No other
    // field can cause a failure here.
    return LinearChannelScheduleItemDto.Data(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        title = title,
        description = description,
        airingType = airingType,
        ageRating = ageRating,
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        images = images,
        placementImages = placementImages,
        programmeUuid = programmeUuid,
        seriesId = seriesId,
        seriesUuid = seriesUuid,
        captioned = captioned
    )
  }

  /**
   * A null Data cannot be written directly. Callers wrap this adapter with nullSafe() to allow
   * null.
   */
  public override fun toJson(writer: JsonWriter, value_: LinearChannelScheduleItemDto.Data?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null. Whether the null appears in the output or
    // the name is dropped depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("airingType")
    airingTypeAdapter.toJson(writer, value_.airingType)
    writer.name("ageRating")
    ageRatingAdapter.toJson(writer, value_.ageRating)
    writer.name("seasonNumber")
    integerAdapter.toJson(writer, value_.seasonNumber)
    writer.name("episodeNumber")
    integerAdapter.toJson(writer, value_.episodeNumber)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("placementImages")
    placementImagesAdapter.toJson(writer, value_.placementImages)
    writer.name("programmeUuid")
    stringAdapter.toJson(writer, value_.programmeUuid)
    writer.name("seriesId")
    stringAdapter.toJson(writer, value_.seriesId)
    writer.name("seriesUuid")
    stringAdapter.toJson(writer, value_.seriesUuid)
    writer.name("captioned")
    booleanAdapter.toJson(writer, value_.captioned)
    writer.endObject()
  }

  /**
   * The capacity of 55 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 33
   * for the type name and 1 for ")".
   */
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("LinearChannelScheduleItemDto.Data").append(')') }
}
