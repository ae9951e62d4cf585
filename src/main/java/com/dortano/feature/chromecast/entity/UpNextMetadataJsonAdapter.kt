/*
 * Converts UpNextMetadata to and from a JSON object with Moshi, taking one adapter per value type
 * from the Moshi instance it is given, including the adapter for the nested Ratings object.
 * Reading walks the object key by key and keeps the last value seen for each name. The entity is
 * built only after endObject, and each property is null when its key is missing or holds JSON
 * null. Writing emits all eight names in a fixed order.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpNextMetadataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpNextMetadata>() {
  /**
   * Each name's position here is the index that selectName returns, so the when branches in
   * fromJson must follow the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "backgroundUrl", "genre",
      "isUserEntitled", "ratings", "seasonNumber", "duration")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isUserEntitled")

  private val ratingsAdapter: JsonAdapter<UpNextMetadata.Ratings> =
      moshi.adapter(UpNextMetadata.Ratings::class.java, emptySet(), "ratings")

  private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "seasons")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "duration")

  public override fun fromJson(reader: JsonReader): UpNextMetadata {
    var title: String? = null
    var subtitle: String? = null
    var backgroundUrl: String? = null
    var genre: String? = null
    var isUserEntitled: Boolean? = null
    var ratings: UpNextMetadata.Ratings? = null
    var seasonNumber: Int? = null
    var duration: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For a name that is not in options, selectName returns -1 without consuming the name, so
      // the unknown branch must call skipName before skipValue.
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
        1 -> subtitle = stringAdapter.fromJson(reader)
        2 -> backgroundUrl = stringAdapter.fromJson(reader)
        3 -> genre = stringAdapter.fromJson(reader)
        4 -> isUserEntitled = booleanAdapter.fromJson(reader)
        5 -> ratings = ratingsAdapter.fromJson(reader)
        // The JSON key seasonNumber fills the seasons property, and toJson writes it back under
        // the same key.
        6 -> seasonNumber = integerAdapter.fromJson(reader)
        7 -> duration = longAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field is checked here, so an empty object {} yields an UpNextMetadata with all eight
    // properties null.
    return UpNextMetadata(
        title = title,
        subtitle = subtitle,
        backgroundUrl = backgroundUrl,
        genre = genre,
        isUserEntitled = isUserEntitled,
        ratings = ratings,
        seasons = seasonNumber,
        duration = duration
    )
  }

  /**
   * Passes every property to its adapter even when it is null, writing the names in the same order
   * as the options list.
   */
  public override fun toJson(writer: JsonWriter, value_: UpNextMetadata?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value_.subtitle)
    writer.name("backgroundUrl")
    stringAdapter.toJson(writer, value_.backgroundUrl)
    writer.name("genre")
    stringAdapter.toJson(writer, value_.genre)
    writer.name("isUserEntitled")
    booleanAdapter.toJson(writer, value_.isUserEntitled)
    writer.name("ratings")
    ratingsAdapter.toJson(writer, value_.ratings)
    writer.name("seasonNumber")
    integerAdapter.toJson(writer, value_.seasons)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("UpNextMetadata").append(')') }
}
