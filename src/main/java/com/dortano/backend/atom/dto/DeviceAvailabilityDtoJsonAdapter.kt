/*
 * Reads and writes DeviceAvailabilityDto as a one-key JSON object. Because available is optional,
 * unknown keys are skipped and no key is ever reported missing.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress(
    "RedundantVisibilityModifier",
    "RedundantUnitReturnType",
    "SpacingAroundParens",
    "SpacingAroundCurly",
    "SpacingAroundMathOperators",
    "SpacingBetweenDeclarationsWithAnnotations",
    "SpacingAroundColon"
)
public class DeviceAvailabilityDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DeviceAvailabilityDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("available")

  /**
   * javaObjectType requests the adapter for the boxed Boolean, which lets a JSON null through as a
   * Kotlin null.
   */
  private val availableAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "available")

  public override fun fromJson(reader: JsonReader): DeviceAvailabilityDto {
    var available: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null and an absent key both leave available null, and a repeated key keeps
        // the last value.
        0 -> available = availableAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeviceAvailabilityDto(
        available = available
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DeviceAvailabilityDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("available")
    availableAdapter.toJson(writer, value_.available)
    writer.endObject()
  }

  /**
   * 43 is the exact length: 21 prefix characters, 21 for "DeviceAvailabilityDto" and one closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DeviceAvailabilityDto").append(')') }
}
