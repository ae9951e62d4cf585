/*
 * Converts EnrichedErrorsDto.EnrichedError to and from a JSON object with seven optional keys.
 * content goes through a nullable ContentType adapter and the six string fields share one nullable
 * String adapter. fromJson clears one mask bit per key seen and accepts JSON nulls. It then calls
 * either the constructor directly or a cached reflective constructor that takes the mask. toJson
 * writes all seven keys in options order.
 */
package com.dortano.backend.widget.dto

import jsonsupport.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

internal class EnrichedErrorsDto_EnrichedErrorJsonAdapter(moshi: Moshi) :
    JsonAdapter<EnrichedErrorsDto.EnrichedError>() {
  /**
   * The index of each name is what selectName returns, and it also fixes which mask bit that key
   * clears (index n clears bit n).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "errorKey", "title",
      "subtitle", "image", "moreInfoSlug", "moreInfoLink")

  /**
   * The nullable ContentType adapter lets an explicit null content pass through instead of
   * throwing.
   */
  private val contentAdapter: JsonAdapter<EnrichedErrorsDto.EnrichedError.ContentType?> =
      moshi.adapter<EnrichedErrorsDto.EnrichedError.ContentType?>(EnrichedErrorsDto.EnrichedError.ContentType::class.java,
      emptySet(), "content")

  /**
   * One String? adapter is shared by errorKey, title, subtitle, image, moreInfoSlug and
   * moreInfoLink.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "errorKey")

  @Volatile
  private var constructorCache: Constructor<EnrichedErrorsDto.EnrichedError>? = null

  /**
   * The capacity of 53 is the length of "GeneratedJsonAdapter(EnrichedErrorsDto.EnrichedError)":
   * 21 + 31 + 1.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("EnrichedErrorsDto.EnrichedError").append(')') }

  override fun fromJson(reader: JsonReader): EnrichedErrorsDto.EnrichedError {
    var content: EnrichedErrorsDto.EnrichedError.ContentType? = null
    var errorKey: String? = null
    var title: String? = null
    var subtitle: String? = null
    var image: String? = null
    var moreInfoSlug: String? = null
    var moreInfoLink: String? = null
    // Bits 0 to 6 track the seven keys. A repeated key clears the same bit again, and the last
    // value read wins.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // There is no null check here. An explicit JSON null is stored and still clears the bit,
          // so the field is null by value rather than by default.
          content = contentAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          errorKey = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          subtitle = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          image = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          moreInfoSlug = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          moreInfoLink = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 means all seven low bits (0x7f) are cleared. If only title and image are present,
    // the mask is -1 & ~0x4 & ~0x10 = 0xffffffeb, which takes the reflective path. Every default
    // is null, so both paths give the same field values.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return EnrichedErrorsDto.EnrichedError(
        content = content,
        errorKey = errorKey,
        title = title,
        subtitle = subtitle,
        image = image,
        moreInfoSlug = moreInfoSlug,
        moreInfoLink = moreInfoLink
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<EnrichedErrorsDto.EnrichedError> = this.constructorCache ?:
          EnrichedErrorsDto.EnrichedError::class.java.getDeclaredConstructor(EnrichedErrorsDto.EnrichedError.ContentType::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Integer.TYPE,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      // The arguments line up with the getDeclaredConstructor signature: ContentType, six Strings,
      // the Int mask and a null marker slot.
      return localConstructor.newInstance(
        content,
        errorKey,
        title,
        subtitle,
        image,
        moreInfoSlug,
        moreInfoLink,
        mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Null fields are handed to the nullable adapters. Under Moshi's JsonWriter, a null pair appears
   * in the output only when serializeNulls is enabled.
   */
  override fun toJson(writer: JsonWriter, value: EnrichedErrorsDto.EnrichedError?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    contentAdapter.toJson(writer, value.content)
    writer.name("errorKey")
    stringAdapter.toJson(writer, value.errorKey)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value.subtitle)
    writer.name("image")
    stringAdapter.toJson(writer, value.image)
    writer.name("moreInfoSlug")
    stringAdapter.toJson(writer, value.moreInfoSlug)
    writer.name("moreInfoLink")
    stringAdapter.toJson(writer, value.moreInfoLink)
    writer.endObject()
  }
}
