/*
 * Converts CmsImageMaster objects to and from JSON objects with thirteen keys, of which only id
 * and type are required. fromJson reads each matched key through one of five shared adapters,
 * chosen by value type, into a nullable local. It rejects an explicit null for id or type
 * immediately, and it rejects their absence once the object has closed. toJson writes every key
 * back in the same order under the same JSON names, so its output can be read back by fromJson.
 */
package com.galratec.core.unique

import content.ContentType
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.time.LocalDate

// THIS CLASS IS AUTO-GENERATED. DO NOT MODIFY.
// Source: CmsImageMaster
class CmsImageMasterJsonAdapter(moshi: Moshi) : JsonAdapter<CmsImageMaster>() {
  /**
   * Keys are matched by position, so this order must agree with the when branches; for example,
   * "height" is index 7 and "width" is 12. altText is read from the lowercase key "alttext".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "alttext",
      "checksum", "createdDate", "expirationDate", "filename", "height", "language", "modifiedDate",
      "title", "url", "width")

  /**
   * This non-null adapter is used only for id; a null read through it is rejected in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java, emptySet(),
      "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "altText")

  /**
   * Shared by createdDate, expirationDate and modifiedDate. Like every adapter here, it is looked
   * up once when this adapter is constructed, not on each read.
   */
  private val localDateAdapter: JsonAdapter<LocalDate?> = moshi.adapter(LocalDate::class.java,
      emptySet(), "createdDate")

  /**
   * javaObjectType requests the boxed Integer adapter, which can carry the null that height and
   * width allow.
   */
  private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "height")

  override fun fromJson(reader: JsonReader): CmsImageMaster {
    reader.beginObject()

    var id: String? = null
    var type: ContentType? = null
    var altText: String? = null
    var checksum: String? = null
    var createdDate: LocalDate? = null
    var expirationDate: LocalDate? = null
    var filename: String? = null
    var height: Int? = null
    var language: String? = null
    var modifiedDate: LocalDate? = null
    var title: String? = null
    var url: String? = null
    var width: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Only id and type reject an explicit null; every other field accepts null.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        2 -> altText = nullableStringAdapter.fromJson(reader)
        3 -> checksum = nullableStringAdapter.fromJson(reader)
        4 -> createdDate = localDateAdapter.fromJson(reader)
        5 -> expirationDate = localDateAdapter.fromJson(reader)
        6 -> filename = nullableStringAdapter.fromJson(reader)
        7 -> height = nullableIntegerAdapter.fromJson(reader)
        8 -> language = nullableStringAdapter.fromJson(reader)
        9 -> modifiedDate = localDateAdapter.fromJson(reader)
        10 -> title = nullableStringAdapter.fromJson(reader)
        11 -> url = nullableStringAdapter.fromJson(reader)
        12 -> width = nullableIntegerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value of an unknown key keeps the reader positioned at
          // the next key.
          reader.skipValue()
        }
      }
    }
    // Required fields are checked after the object closes, so a payload without id throws
    // missingProperty only after all its keys are read. The eleven optional fields simply stay
    // null when absent.
    reader.endObject()
    return CmsImageMaster(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        altText = altText,
        checksum = checksum,
        createdDate = createdDate,
        expirationDate = expirationDate,
        filename = filename,
        height = height,
        language = language,
        modifiedDate = modifiedDate,
        title = title,
        url = url,
        width = width
    )
  }

  override fun toJson(writer: JsonWriter, value_: CmsImageMaster?) {
    if (value_ == null) {
      // A null CmsImageMaster throws rather than being written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    // The property is written under "alttext", the same key fromJson reads, so the value
    // round-trips.
    writer.name("alttext")
    nullableStringAdapter.toJson(writer, value_.altText)
    writer.name("checksum")
    nullableStringAdapter.toJson(writer, value_.checksum)
    writer.name("createdDate")
    localDateAdapter.toJson(writer, value_.createdDate)
    writer.name("expirationDate")
    localDateAdapter.toJson(writer, value_.expirationDate)
    writer.name("filename")
    nullableStringAdapter.toJson(writer, value_.filename)
    writer.name("height")
    nullableIntegerAdapter.toJson(writer, value_.height)
    writer.name("language")
    nullableStringAdapter.toJson(writer, value_.language)
    writer.name("modifiedDate")
    localDateAdapter.toJson(writer, value_.modifiedDate)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("width")
    nullableIntegerAdapter.toJson(writer, value_.width)
    writer.endObject()
  }

  /**
   * 36 is the length of "GeneratedJsonAdapter(CmsImageMaster)": 21 + 14 + 1.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CmsImageMaster").append(')') }
}
