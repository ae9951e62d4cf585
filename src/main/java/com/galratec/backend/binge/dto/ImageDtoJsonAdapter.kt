/*
 * Reads and writes ImageDto, whose area and areaOption constructor parameters have defaults. While
 * parsing, mask0 records which of those two keys appeared in the JSON. If both appeared, the
 * normal constructor is called. Otherwise the Kotlin defaults constructor is invoked by
 * reflection, so any absent parameter takes its declared default. That constructor is looked up
 * once and cached in constructorRef for later calls.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST", "DEPRECATION", "unused")
class ImageDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ImageDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "url", "area",
      "areaOption")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "area")

  /**
   * Marked volatile so that a constructor cached by one thread is visible to others; threads
   * racing here may each look it up, but they store equal constructors.
   */
  @Volatile
  private var constructorRef: Constructor<ImageDto>? = null

  override fun fromJson(reader: JsonReader): ImageDto {
    var type: String? = null
    var url: String? = null
    var area: String? = null
    var areaOption: String? = null
    // Starts with every bit set. Bit n stands for constructor parameter n, and a set bit means
    // that parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("type", "type", reader)
        1 -> url = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("url", "url", reader)
        2 -> {
          area = nullableStringAdapter.fromJson(reader)
          // Clears bit 2 (area) even when the value is JSON null, so an explicit null is passed
          // instead of the default.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          areaOption = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When both optional keys were seen, bits 2 and 3 are clear: -1 and 0xfffffffb and 0xfffffff7
    // gives 0xfffffff3. If only area appeared, mask0 is 0xfffffffb, and the reflective path below
    // lets areaOption take its default.
    if (mask0 == 0xfffffff3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ImageDto(
          type = type ?: throw Util.missingProperty("type", "type", reader),
          url = url ?: throw Util.missingProperty("url", "url", reader),
          area = area,
          areaOption = areaOption
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS"
          )
      val localConstructor: Constructor<ImageDto> = this.constructorRef ?:
          ImageDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The final null fills the marker parameter. A missing type or url still throws before the
      // call, because the arguments are evaluated first.
      return localConstructor.newInstance(
          type ?: throw Util.missingProperty("type", "type", reader),
          url ?: throw Util.missingProperty("url", "url", reader),
          area,
          areaOption,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ImageDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("area")
    nullableStringAdapter.toJson(writer, value.area)
    writer.name("areaOption")
    nullableStringAdapter.toJson(writer, value.areaOption)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ImageDto").append(')') }
}
