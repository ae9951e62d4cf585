/*
 * Converts AlriVanDto.ImageDto to and from JSON; portrait and landscape are required strings and
 * accessibility is optional. fromJson records in the bit mask mask0 whether the accessibility key
 * appeared. If it did, fromJson calls the normal constructor. If not, it calls Kotlin's
 * default-arguments constructor, found by reflection, so whatever default ImageDto declares
 * applies. That reflected constructor is looked up once and cached in constructorRef.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class AlriVanDto_ImageDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AlriVanDto.ImageDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape",
      "accessibility")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "portrait")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "accessibility")

  /**
   * Volatile, so a constructor cached by one thread is visible to others. Concurrent first calls
   * may each look it up, and either result is stored.
   */
  @Volatile
  private var constructorRef: Constructor<AlriVanDto.ImageDto>? = null

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("AlriVanDto.ImageDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): AlriVanDto.ImageDto {
    var portrait: String? = null
    var landscape: String? = null
    var accessibility: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          portrait = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("portrait", "portrait", reader)

        }
        1 -> {
          landscape = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("landscape", "landscape", reader)

        }
        2 -> {
          accessibility = nullableStringAdapter.fromJson(reader)
          // Bit 2 is cleared even when the value is JSON null. An explicit null therefore counts
          // as present and bypasses the default.
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffb is -1 with only bit 2 cleared, which means accessibility was seen. Example:
    // {"portrait":"p","landscape":"l"} leaves mask0 at -1 and takes the reflective branch. Adding
    // "accessibility":null gives 0xfffffffb and a direct call with null.
    if (mask0 == 0xfffffffb.toInt()) {
      return AlriVanDto.ImageDto(
          portrait = portrait ?: throw JsonUtil.missingProperty("portrait", "portrait", reader),
          landscape = landscape ?: throw JsonUtil.missingProperty("landscape", "landscape",
              reader),
          accessibility = accessibility
      )
    } else {
      var localConstructor: Constructor<AlriVanDto.ImageDto>? = this.constructorRef
      if (localConstructor == null) {
        localConstructor =
            AlriVanDto.ImageDto::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // The required checks run while the argument list is built, so a missing portrait or
      // landscape throws before any instance is made. mask0 tells the constructor which defaults
      // to apply, and the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          portrait ?: throw JsonUtil.missingProperty("portrait", "portrait", reader),
          landscape ?: throw JsonUtil.missingProperty("landscape", "landscape", reader),
          accessibility,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: AlriVanDto.ImageDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("portrait")
    stringAdapter.toJson(writer, value.portrait)
    writer.name("landscape")
    stringAdapter.toJson(writer, value.landscape)
    writer.name("accessibility")
    nullableStringAdapter.toJson(writer, value.accessibility)
    writer.endObject()
  }
}
