/*
 * Converts AlriVanDto.CtaDto to and from a JSON object with Moshi, using the keys action, label,
 * analytics, style and infoText. fromJson walks the object once, matches each key by its index in
 * options, and hands the value to one of the adapters taken from the Moshi instance at
 * construction. The nested analytics and style objects go to whatever adapters Moshi resolves for
 * those types. toJson writes the same five keys in the same order, so its output reads back
 * through fromJson.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AlriVanDto_CtaDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AlriVanDto.CtaDto>() {
  /**
   * selectName returns a name's position in this list, so the when branches in fromJson depend on
   * this order. The JSON names label, analytics and style feed the properties labelKey,
   * ctaClickAnalytics and ctaStyle.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "label", "analytics",
      "style", "infoText")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "labelKey")

  private val nullableCtaClickAnalyticsDtoAdapter:
      JsonAdapter<AlriVanDto.CtaDto.CtaClickAnalyticsDto?> =
      moshi.adapter(AlriVanDto.CtaDto.CtaClickAnalyticsDto::class.java, emptySet(),
      "ctaClickAnalytics")

  private val nullableCtaStyleDtoAdapter: JsonAdapter<AlriVanDto.CtaDto.CtaStyleDto?> =
      moshi.adapter(AlriVanDto.CtaDto.CtaStyleDto::class.java, emptySet(), "ctaStyle")

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("AlriVanDto.CtaDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): AlriVanDto.CtaDto {
    var action: String? = null
    var labelKey: String? = null
    var ctaClickAnalytics: AlriVanDto.CtaDto.CtaClickAnalyticsDto? = null
    var ctaStyle: AlriVanDto.CtaDto.CtaStyleDto? = null
    var infoText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Only action is mandatory. An explicit JSON null fails here, while a missing key is
          // caught after endObject. If a key repeats, the last value wins.
          action = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("action", "action", reader)

        }
        1 -> labelKey = nullableStringAdapter.fromJson(reader)
        2 -> ctaClickAnalytics = nullableCtaClickAnalyticsDtoAdapter.fromJson(reader)
        3 -> ctaStyle = nullableCtaStyleDtoAdapter.fromJson(reader)
        4 -> infoText = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AlriVanDto.CtaDto(
        action = action ?: throw JsonUtil.missingProperty("action", "action", reader),
        labelKey = labelKey,
        ctaClickAnalytics = ctaClickAnalytics,
        ctaStyle = ctaStyle,
        infoText = infoText
    )
  }

  /**
   * Absent optional properties are passed to their adapters as null. Whether they appear as JSON
   * null depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: AlriVanDto.CtaDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value.action)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value.labelKey)
    writer.name("analytics")
    nullableCtaClickAnalyticsDtoAdapter.toJson(writer, value.ctaClickAnalytics)
    writer.name("style")
    nullableCtaStyleDtoAdapter.toJson(writer, value.ctaStyle)
    writer.name("infoText")
    nullableStringAdapter.toJson(writer, value.infoText)
    writer.endObject()
  }
}
