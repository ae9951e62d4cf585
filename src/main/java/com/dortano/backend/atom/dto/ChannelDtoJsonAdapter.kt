/*
 * Converts ChannelDto to and from a JSON object with ten keys. fromJson walks the object's keys
 * and matches each one against options. It hands each value to one of four shared delegate
 * adapters and keeps the result in a local variable. Once the object closes, it passes all ten
 * locals to the ChannelDto constructor. toJson writes the same ten keys in a fixed order through
 * the same delegates. Every field is optional: a key that never appears leaves its local null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

// THIS IS A GENERATED FILE: DO NOT MODIFY

class ChannelDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelDto>() {
  /**
   * Key order here defines the indices selectName returns, so index 0 is "accessChannel" and index
   * 9 is "providerId". Reordering this list without changing the when branches would send values
   * to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accessChannel",
      "advisory", "analyticsKey", "color", "logo", "logoHeightPercentage",
      "logoPdpHeightPercentage", "logoStyle", "name", "providerId")

  /**
   * One String adapter serves all six string fields. The trailing "accessChannel" only labels
   * errors from Moshi's adapter lookup.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "accessChannel")

  private val nullableListOfAdvisoryDtoAdapter: JsonAdapter<List<AdvisoryDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdvisoryDto::class.java),
      emptySet(), "advisory")

  private val nullableListOfLogoDtoAdapter: JsonAdapter<List<LogoDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LogoDto::class.java), emptySet(),
      "logo")

  /**
   * javaObjectType asks for the boxed Double adapter so that a nullable value fits. Both height
   * percentages share this adapter.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "logoHeightPercentage")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): ChannelDto {
    reader.beginObject()
    var accessChannel: String? = null
    var advisory: List<AdvisoryDto>? = null
    var analyticsKey: String? = null
    var color: String? = null
    var logo: List<LogoDto>? = null
    var logoHeightPercentage: Double? = null
    var logoPdpHeightPercentage: Double? = null
    var logoStyle: String? = null
    var name: String? = null
    var providerId: String? = null
    // A key seen twice is read twice and the later value wins. For example,
    // {"name":"A","name":"B"} yields name "B".
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accessChannel = stringAdapter.fromJson(reader)
        1 -> advisory = nullableListOfAdvisoryDtoAdapter.fromJson(reader)
        2 -> analyticsKey = stringAdapter.fromJson(reader)
        3 -> color = stringAdapter.fromJson(reader)
        4 -> logo = nullableListOfLogoDtoAdapter.fromJson(reader)
        5 -> logoHeightPercentage = nullableDoubleAdapter.fromJson(reader)
        6 -> logoPdpHeightPercentage = nullableDoubleAdapter.fromJson(reader)
        7 -> logoStyle = stringAdapter.fromJson(reader)
        8 -> name = stringAdapter.fromJson(reader)
        9 -> providerId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the reader would be left in front of
          // a value when the loop expects a key.
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, so the reader is positioned after this object for
    // whoever called this adapter.
    reader.endObject()
    return ChannelDto(
        accessChannel = accessChannel,
        advisory = advisory,
        analyticsKey = analyticsKey,
        color = color,
        logo = logo,
        logoHeightPercentage = logoHeightPercentage,
        logoPdpHeightPercentage = logoPdpHeightPercentage,
        logoStyle = logoStyle,
        name = name,
        providerId = providerId
    )
  }

  /**
   * A null ChannelDto is rejected rather than written as JSON null. Wrapping the adapter with
   * nullSafe() handles that case before this method is reached.
   */
  override fun toJson(writer: JsonWriter, value_: ChannelDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All ten names are written even when a field is null. Whether a null-valued pair appears in
    // the output follows the writer's serializeNulls setting.
    writer.name("accessChannel")
    stringAdapter.toJson(writer, value_.accessChannel)
    writer.name("advisory")
    nullableListOfAdvisoryDtoAdapter.toJson(writer, value_.advisory)
    writer.name("analyticsKey")
    stringAdapter.toJson(writer, value_.analyticsKey)
    writer.name("color")
    stringAdapter.toJson(writer, value_.color)
    writer.name("logo")
    nullableListOfLogoDtoAdapter.toJson(writer, value_.logo)
    writer.name("logoHeightPercentage")
    nullableDoubleAdapter.toJson(writer, value_.logoHeightPercentage)
    writer.name("logoPdpHeightPercentage")
    nullableDoubleAdapter.toJson(writer, value_.logoPdpHeightPercentage)
    writer.name("logoStyle")
    stringAdapter.toJson(writer, value_.logoStyle)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("providerId")
    stringAdapter.toJson(writer, value_.providerId)
    writer.endObject()
  }

  override fun toString(): String {
    // The capacity 32 is the exact length of "GeneratedJsonAdapter(ChannelDto)": 21 + 10 + 1
    // characters.
    return buildString(32) {
        append("GeneratedJsonAdapter(").append("ChannelDto").append(')') }
  }
}
