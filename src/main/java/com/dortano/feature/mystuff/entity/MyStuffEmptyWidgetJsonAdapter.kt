/*
 * Converts MyStuffEmptyWidget to and from JSON with Moshi. It reads the keys portrait and
 * landscape in any order and skips unknown keys. A bit mask records which keys appeared, and that
 * choice decides between the plain constructor and a reflective one that fills in defaults.
 */
package com.dortano.feature.mystuff.entity

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class MyStuffEmptyWidgetJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MyStuffEmptyWidget>() {
  private val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape")

  /**
   * One nullable String adapter serves both fields, so a JSON null for either key is accepted.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "imageUrlPortrait")

  @Volatile
  private var constructorRef: Constructor<MyStuffEmptyWidget>? = null

  public override fun fromJson(reader: JsonReader): MyStuffEmptyWidget {
    var imageUrlPortrait: String? = null
    var imageUrlLandscape: String? = null
    // All bits start set, and reading each key clears its bit, so a bit still set marks a
    // parameter left to its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            imageUrlPortrait = stringAdapter.fromJson(reader)
            // THIS IS GENERATED CODE TO HANDLE AN OPTIONAL FIELD
            mask0 = mask0 and 1.inv()
        }
        1 -> {
          imageUrlLandscape = stringAdapter.fromJson(reader)
            // THIS IS GENERATED CODE TO HANDLE AN OPTIONAL FIELD
            mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals -4 only when bits 0 and 1 were both cleared; with only portrait read, mask0 is -2 and
    // the defaults path runs.
    if (mask0 == 0xfffffffc.toInt()) {
        // All fields were present, use the primary constructor
        return MyStuffEmptyWidget(
            imageUrlPortrait = imageUrlPortrait,
            imageUrlLandscape = imageUrlLandscape
        )
    }
    else {
        // Some fields were missing, use the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val constructor = this.constructorRef ?: MyStuffEmptyWidget::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Caches the reflective lookup so later parses skip getDeclaredConstructor.
            this.constructorRef = it
        }
        // The trailing mask tells the constructor which arguments to replace with defaults; the
        // null fills the marker slot.
        return constructor.newInstance(
        imageUrlPortrait,

            imageUrlLandscape, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: MyStuffEmptyWidget?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("portrait")
    stringAdapter.toJson(writer, value_.imageUrlPortrait)
    writer.name("landscape")
    stringAdapter.toJson(writer, value_.imageUrlLandscape)
    writer.endObject()
  }

  /**
   * Capacity 40 is the exact length of the built string.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MyStuffEmptyWidget").append(')')
    }
}
