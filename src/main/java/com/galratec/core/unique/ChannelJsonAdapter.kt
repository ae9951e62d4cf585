/*
 * Converts Channel objects to and from JSON objects with five keys, none of them required.
 * fromJson matches each key by its position in options and reads it through the adapter fields
 * into local variables. It builds the Channel only after the object closes. toJson writes the same
 * five keys in the same order through the same adapters. A key that is absent leaves its property
 * null.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

// THIS CLASS IS AUTO-GENERATED. DO NOT MODIFY.
// Source: Channel
class ChannelJsonAdapter(moshi: Moshi) : JsonAdapter<Channel>() {
  /**
   * selectName returns a key's index in this list, so the order must match the when branches in
   * fromJson; for example, "logoStyle" is index 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "logos", "logoStyle",
      "advisory", "ageRating")

  /**
   * Shared by name and logoStyle, because both are nullable strings.
   */
  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  private val logosAdapter: JsonAdapter<List<ImageTemplate>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ImageTemplate::class.java), emptySet(), "logos")

  private val advisoryAdapter: JsonAdapter<List<Advisory>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Advisory::class.java), emptySet(), "advisory")

  private val ageRatingAdapter: JsonAdapter<AgeRating?> = moshi.adapter(AgeRating::class.java,
      emptySet(), "ageRating")

  override fun fromJson(reader: JsonReader): Channel {
    reader.beginObject()

    var name: String? = null
    var logos: List<ImageTemplate>? = null
    var logoStyle: String? = null
    var advisory: List<Advisory>? = null
    var ageRating: AgeRating? = null
    // If a key appears twice, the later value overwrites the earlier local, so the last occurrence
    // wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader)
        1 -> logos = logosAdapter.fromJson(reader)
        2 -> logoStyle = nameAdapter.fromJson(reader)
        3 -> advisory = advisoryAdapter.fromJson(reader)
        4 -> ageRating = ageRatingAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key yields -1, and both its name and its value must be consumed, or the
          // reader would fall out of step with the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Channel(
        name = name,
        logos = logos,
        logoStyle = logoStyle,
        advisory = advisory,
        ageRating = ageRating
    )
  }

  override fun toJson(writer: JsonWriter, value_: Channel?) {
    if (value_ == null) {
      // A null Channel throws here instead of being written as JSON null; wrapping the adapter
      // with nullSafe() handles nulls before this method is reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("logos")
    logosAdapter.toJson(writer, value_.logos)
    writer.name("logoStyle")
    nameAdapter.toJson(writer, value_.logoStyle)
    writer.name("advisory")
    advisoryAdapter.toJson(writer, value_.advisory)
    writer.name("ageRating")
    ageRatingAdapter.toJson(writer, value_.ageRating)
    writer.endObject()
  }

  /**
   * The capacity 29 is the exact length of "GeneratedJsonAdapter(Channel)": 21 + 7 + 1.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Channel").append(')') }
}
