/*
 * Reads and writes BootstrapDto.Data as a JSON object with three required keys: "labels" (a
 * string-to-string map), "menu" and "logos". Each key has its own adapter, taken from the Moshi
 * instance at construction. fromJson collects values into local nullables in whatever order the
 * keys arrive, and builds Data only when all three were seen. toJson always writes the keys in the
 * fixed order labels, menu, logos.
 */
package com.dortano.backend.bootstrap.dto

import json.JsonUtil
import com.dortano.backend.bootstrap.dto.BootstrapDto.Data
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BootstrapDto_DataJsonAdapter(moshi: Moshi) : JsonAdapter<Data>() {
  /**
   * selectName returns the position of the name in this list, so the order here must match the
   * when branches in fromJson (0 labels, 1 menu, 2 logos).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("labels", "menu", "logos")

  private val labelsAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "labels")

  private val menuAdapter: JsonAdapter<MenuDto> = moshi.adapter(MenuDto::class.java, emptySet(),
      "menu")

  private val logosAdapter: JsonAdapter<AppLogosDto> = moshi.adapter(AppLogosDto::class.java,
      emptySet(), "logos")

  override fun fromJson(reader: JsonReader): Data {
    var labels: Map<String, String>? = null
    var menu: MenuDto? = null
    var logos: AppLogosDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once through unexpectedNull, while an absent key is
        // reported by missingProperty only after the object ends.
        0 -> labels = labelsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("labels", "labels", reader)
        1 -> menu = menuAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("menu", "menu", reader)
        2 -> logos = logosAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("logos", "logos", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The elvis checks run left to right, so if several keys are missing, the error names the
    // first absent one of labels, menu, logos.
    return Data(
        labels = labels ?: throw JsonUtil.missingProperty("labels", "labels", reader),
        menu = menu ?: throw JsonUtil.missingProperty("menu", "menu", reader),
        logos = logos ?: throw JsonUtil.missingProperty("logos", "logos", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Data?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("labels")
    labelsAdapter.toJson(writer, value_.labels)
    writer.name("menu")
    menuAdapter.toJson(writer, value_.menu)
    writer.name("logos")
    logosAdapter.toJson(writer, value_.logos)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BootstrapDto.Data").append(')')
  }
}
