/*
 * Reads and writes RSNImagesWidgetDto as a JSON object with a single images key. It delegates the
 * array to a Moshi list adapter for RSNBackgroundImageDto, so each element goes through that
 * class's adapter. A missing key falls back to the empty default through a cached reflective
 * constructor.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

public class RSNImagesWidgetDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RSNImagesWidgetDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("images")

  /**
   * The parameterized List type lets Moshi supply a list adapter whose element adapter is
   * RSNBackgroundImageDto's.
   */
  private val listAdapter: JsonAdapter<List<RSNBackgroundImageDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RSNBackgroundImageDto::class.java),
      emptySet(), "images")

  @Volatile
  private var constructorRef: Constructor<RSNImagesWidgetDto>? = null

  override fun fromJson(reader: JsonReader): RSNImagesWidgetDto {
    var mask0 = -1
    var images: List<RSNBackgroundImageDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for images throws rather than becoming an empty list, while an empty array
          // is accepted.
          images = listAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images",
              "images", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // mask0 equals 0xfffffffe only when images was read; if it stays -1, the reflective
    // constructor applies the emptyList default.
    return if (mask0 == 0xfffffffe.toInt()) {
      RSNImagesWidgetDto(
          images = images as List<RSNBackgroundImageDto>
      )
    } else {
      val localConstructor: Constructor<RSNImagesWidgetDto> = this.constructorRef ?:
          RSNImagesWidgetDto::class.java.getDeclaredConstructor(List::class.java,
              Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(
          images,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RSNImagesWidgetDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("images")
    listAdapter.toJson(writer, value_.images)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RSNImagesWidgetDto").append(')') }
}
