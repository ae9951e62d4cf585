/*
 * Converts LinkedServiceKey objects to and from JSON with Moshi. fromJson reads name, serviceKey
 * and formatType in any order and skips unknown keys. It never fails on a missing key or a null,
 * because every property accepts null. toJson writes the three keys in a fixed order and rejects a
 * null LinkedServiceKey.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LinkedServiceKeyJsonAdapter(moshi: Moshi) : JsonAdapter<LinkedServiceKey>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "serviceKey", "formatType")

  /**
   * One nullable String adapter is shared by all three properties.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The capacity of 38 is the exact length of the result: 21 characters for the prefix and open
   * bracket, 16 for LinkedServiceKey and 1 for the closing bracket.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LinkedServiceKey").append(')') }

  override fun fromJson(reader: JsonReader): LinkedServiceKey {
    var name: String? = null
    var serviceKey: String? = null
    var formatType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The indexes here follow the key order in options, and a key that appears twice keeps its
      // last value.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader)
        1 -> serviceKey = stringAdapter.fromJson(reader)
        2 -> formatType = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the unknown key's whole value, nested content included, so the loop
          // stays on key boundaries.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LinkedServiceKey(
        name = name,
        serviceKey = serviceKey,
        formatType = formatType
    )
  }

  override fun toJson(writer: JsonWriter, value_: LinkedServiceKey?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties still have their key written, and whether they appear in the output depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("serviceKey")
    stringAdapter.toJson(writer, value_.serviceKey)
    writer.name("formatType")
    stringAdapter.toJson(writer, value_.formatType)
    writer.endObject()
  }
}
