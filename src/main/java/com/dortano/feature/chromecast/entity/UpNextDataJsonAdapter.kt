/*
 * Reads and writes UpNextData by handing the metadata and upNext objects to adapters obtained from
 * Moshi. Both properties are nullable and have no defaults, so fromJson needs no bitmask. An
 * absent key simply leaves its local null, and the primary constructor is always called. Writing
 * emits both keys in a fixed order.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("DEPRECATION", "UNCHECKED_CAST", "ComplexMethod", "UNUSED_ANONYMOUS_PARAMETER",
    "CanBeVal", "ClassName", "ObjectPropertyName", "PropertyName", "UnusedPrivateMember",
    "UtilityClassWithPublicConstructor", "VariableNaming")
public class UpNextDataJsonAdapter(moshi: Moshi) : JsonAdapter<UpNextData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("metadata", "upNext")

  private val metadataAdapter: JsonAdapter<UpNextMetadata?> =
      moshi.adapter(UpNextMetadata::class.java, emptySet(), "metadata")

  private val upNextAdapter: JsonAdapter<UpNextTimeData?> =
      moshi.adapter(UpNextTimeData::class.java, emptySet(), "upNext")

  override fun fromJson(reader: JsonReader): UpNextData {
    var metadata: UpNextMetadata? = null
    var upNext: UpNextTimeData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields in the payload
          // are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          metadata = metadataAdapter.fromJson(reader)
        }
        1 -> {
          upNext = upNextAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return UpNextData(
      metadata = metadata,
      upNext = upNext
    )
  }

  override fun toJson(writer: JsonWriter, value_: UpNextData?) {
    // Null input is rejected; nullSafe() is needed to write a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("metadata")
    metadataAdapter.toJson(writer, value_.metadata)
    writer.name("upNext")
    upNextAdapter.toJson(writer, value_.upNext)
    writer.endObject()
  }

  /**
   * The capacity 32 matches the length of "GeneratedJsonAdapter(UpNextData)": 21 + 10 + 1.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UpNextData").append(')')
    }
}
