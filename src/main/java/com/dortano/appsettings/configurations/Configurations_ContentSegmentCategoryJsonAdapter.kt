/*
 * Converts JSON objects holding the strings "category" and "segment" to ContentSegmentCategory
 * values and back through one shared String adapter. Reading clears a mask bit for each key it
 * finds, then calls the plain constructor when both keys were present, or otherwise a cached
 * reflective defaults constructor. Writing always emits both keys.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.ContentSegmentCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Configurations_ContentSegmentCategoryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContentSegmentCategory>() {
  /**
   * Index 0 is category and index 1 is segment; these indexes are also the mask bit positions.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category", "segment")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "category")

  /**
   * Cached after the first read that lacks a key; volatile so the reference is visible across
   * threads.
   */
  @Volatile
  private var constructorRef: Constructor<ContentSegmentCategory>? = null

  public override fun fromJson(reader: JsonReader): ContentSegmentCategory {
    var category: String? = null
    var segment: String? = null
    // All bits are set at the start, so every field begins as "use default".
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when(reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values are skipped without touching the mask.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null throws; it never falls back to the default.
          category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
              "category", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          segment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segment",
              "segment", reader)
          mask = mask and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are both cleared, i.e. both keys were read.
    if (mask == 0xfffffffc.toInt()) {
      // Non-null value `category` was initialized with param offset 0
      // Non-null value `segment` was initialized with param offset 1
      return ContentSegmentCategory(
          category = category!!,
          segment = segment!!
      )
    } else {
      // For example, if only "segment" is present the mask is -1 and 0xfffffffd, which is
      // 0xfffffffd; bit 0 stays set, so the defaults constructor uses the declared category
      // default and ignores the null passed for it.
      val localConstructor: Constructor<ContentSegmentCategory> = this.constructorRef ?:
          ContentSegmentCategory::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          category,
          segment,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: ContentSegmentCategory?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category")
    stringAdapter.toJson(writer, value.category)
    writer.name("segment")
    stringAdapter.toJson(writer, value.segment)
    writer.endObject()
  }

  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("Configurations.ContentSegmentCategory")
          .append(')') }
}
