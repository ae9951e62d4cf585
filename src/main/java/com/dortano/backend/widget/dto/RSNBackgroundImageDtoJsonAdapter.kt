/*
 * Reads and writes RSNBackgroundImageDto as a JSON object through Moshi. fromJson reads the three
 * nullable strings in any order and clears a bit in mask0 for each key it sees. It then builds the
 * object directly or through a cached defaults-aware constructor. toJson writes the three keys in
 * a fixed order.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

public class RSNBackgroundImageDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RSNBackgroundImageDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "tabletPortrait",
      "tabletLandscape")

  /**
   * This adapter's type allows null, so a JSON null is stored as is instead of being rejected.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "phone")

  @Volatile
  private var constructorRef: Constructor<RSNBackgroundImageDto>? = null

  override fun fromJson(reader: JsonReader): RSNBackgroundImageDto {
    var mask0 = -1
    var phone: String? = null
    var tabletPortrait: String? = null
    var tabletLandscape: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null still clears bit 0; because the default is also null, the result is
          // the same either way.
          phone = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          tabletPortrait = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          tabletLandscape = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If all three keys appear, mask0 becomes 0xfffffff8; otherwise, for example with only phone
    // read, mask0 is 0xfffffffe.
    return if (mask0 == 0xfffffff8.toInt()) {
      RSNBackgroundImageDto(
          phone = phone,
          tabletPortrait = tabletPortrait,
          tabletLandscape = tabletLandscape
      )
    } else {
      // In that case bits 1 and 2 stay set, so the reflective constructor uses the null defaults
      // for the two tablet fields.
      val localConstructor: Constructor<RSNBackgroundImageDto> = this.constructorRef ?:
          RSNBackgroundImageDto::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          phone,
          tabletPortrait,
          tabletLandscape,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RSNBackgroundImageDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("tabletPortrait")
    stringAdapter.toJson(writer, value_.tabletPortrait)
    writer.name("tabletLandscape")
    stringAdapter.toJson(writer, value_.tabletLandscape)
    writer.endObject()
  }

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("RSNBackgroundImageDto").append(')')
  }
}
