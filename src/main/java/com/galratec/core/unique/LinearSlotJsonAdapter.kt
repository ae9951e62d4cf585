/*
 * Converts LinearSlot objects to and from JSON with Moshi. fromJson walks the object's keys and
 * matches each one by index against options. It passes each value to an adapter that the
 * constructor builds once, and it skips unknown keys. After the loop, id, type and images must
 * have values, while the other nine properties may be null or absent. toJson writes all twelve
 * keys in the same fixed order as options.
 */
package com.galratec.core.unique

import model.ContentType
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LinearSlotJsonAdapter(moshi: Moshi) : JsonAdapter<LinearSlot>() {
  /**
   * selectName returns a key's position in this list, so the when branches in fromJson must follow
   * the same order; a new key is appended here and given a branch with the next index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "channel", "classification",
      "formats", "images", "sectionNavigation", "serviceKey", "title", "advisory", "streamPosition",
      "badging")

  /**
   * This non-null String adapter is used only for the required id; the four optional text fields
   * share nullableStringAdapter instead.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java,
      emptySet(), "type")

  private val channelAdapter: JsonAdapter<Channel?> = moshi.adapter(Channel::class.java,
      emptySet(), "channel")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "classification")

  private val formatsAdapter: JsonAdapter<Formats?> = moshi.adapter(Formats::class.java,
      emptySet(), "formats")

  private val imagesAdapter: JsonAdapter<List<Image?>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(),
      "images")

  private val advisoryAdapter: JsonAdapter<Advisory?> = moshi.adapter(Advisory::class.java,
      emptySet(), "advisory")

  /**
   * javaObjectType requests the boxed Integer adapter, so a JSON null streamPosition reads as null
   * instead of failing as it would for a primitive int.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "streamPosition")

  private val badgingAdapter: JsonAdapter<Badging?> = moshi.adapter(Badging::class.java,
      emptySet(), "badging")

  /**
   * The initial capacity of 32 matches the length of the result: 21 characters for the prefix and
   * open bracket, 10 for LinearSlot and 1 for the closing bracket.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("LinearSlot").append(')') }

  override fun fromJson(reader: JsonReader): LinearSlot {
    // Every local starts as null, so after the loop a null id, type or images means that key never
    // appeared.
    var id: String? = null
    var type: ContentType? = null
    var channel: Channel? = null
    var classification: String? = null
    var formats: Formats? = null
    var images: List<Image?>? = null
    var sectionNavigation: String? = null
    var serviceKey: String? = null
    var title: String? = null
    var advisory: Advisory? = null
    var streamPosition: Int? = null
    var badging: Badging? = null
    reader.beginObject()
    // If a key is repeated, the later value overwrites the earlier one, because each branch just
    // reassigns its variable; a repeated id holding null throws even after a valid one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required key that is present with an explicit JSON null fails here through
        // unexpectedNull, while a key that is absent altogether fails later through
        // missingProperty, so the two cases raise different errors.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id",
            reader)
        1 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
            reader)
        2 -> channel = channelAdapter.fromJson(reader)
        3 -> classification = nullableStringAdapter.fromJson(reader)
        4 -> formats = formatsAdapter.fromJson(reader)
        // An empty JSON array is accepted and gives an empty list; only null or a missing key is
        // rejected.
        5 -> images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images",
            "images", reader)
        6 -> sectionNavigation = nullableStringAdapter.fromJson(reader)
        7 -> serviceKey = nullableStringAdapter.fromJson(reader)
        8 -> title = nullableStringAdapter.fromJson(reader)
        9 -> advisory = advisoryAdapter.fromJson(reader)
        10 -> streamPosition = nullableIntAdapter.fromJson(reader)
        11 -> badging = badgingAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops the unmatched key, and skipValue then consumes its whole value, nested
          // objects and arrays included, so hasNext next sees the following key.
          reader.skipValue()
        }
      }
    }
    // The reader must close the object before the result is built, which leaves it positioned
    // after this object for any enclosing adapter.
    reader.endObject()
    // For example, input that holds id and type but no images key reaches this point with images
    // still null and throws missingProperty for images.
    return LinearSlot(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        channel = channel,
        classification = classification,
        formats = formats,
        images = images ?: throw JsonUtil.missingProperty("images", "images", reader),
        sectionNavigation = sectionNavigation,
        serviceKey = serviceKey,
        title = title,
        advisory = advisory,
        streamPosition = streamPosition,
        badging = badging
    )
  }

  override fun toJson(writer: JsonWriter, value_: LinearSlot?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its property is null; whether those null entries appear in
    // the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("channel")
    channelAdapter.toJson(writer, value_.channel)
    writer.name("classification")
    nullableStringAdapter.toJson(writer, value_.classification)
    writer.name("formats")
    formatsAdapter.toJson(writer, value_.formats)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("sectionNavigation")
    nullableStringAdapter.toJson(writer, value_.sectionNavigation)
    writer.name("serviceKey")
    nullableStringAdapter.toJson(writer, value_.serviceKey)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("advisory")
    advisoryAdapter.toJson(writer, value_.advisory)
    writer.name("streamPosition")
    nullableIntAdapter.toJson(writer, value_.streamPosition)
    writer.name("badging")
    badgingAdapter.toJson(writer, value_.badging)
    writer.endObject()
  }
}
