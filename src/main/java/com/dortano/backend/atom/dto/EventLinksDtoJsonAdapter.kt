/*
 * Converts EventLinksDto to and from a JSON object with five string keys. Each key's index from
 * selectName picks the local it fills, and after the object closes those locals become the DTO.
 * Writing emits all five keys in declaration order. One string adapter serves every field.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A `JsonAdapter` for [EventLinksDto] with Moshi.
 */
@OptIn(ExperimentalStdlibApi::class)
internal class EventLinksDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EventLinksDto>() {
  /**
   * The order here fixes the indices 0 to 4 used by the when branches in fromJson, so inserting or
   * reordering a name shifts every later branch.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("collection", "source", "subType", "type", "value")

  /**
   * A single adapter is shared by all five fields. The collection argument is only the property
   * name passed to Moshi.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "collection")

  override fun fromJson(reader: JsonReader): EventLinksDto {
    var collection: String? = null
    var source: String? = null
    var subType: String? = null
    var type: String? = null
    // The local is named value_ while the constructor parameter below stays value.
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Absent keys leave their field null. A repeated key keeps its last value. Unlisted keys
      // fall to -1 and are skipped together with their values.
      when (reader.selectName(options)) {
        0 -> collection = stringAdapter.fromJson(reader)
        1 -> source = stringAdapter.fromJson(reader)
        2 -> subType = stringAdapter.fromJson(reader)
        3 -> type = stringAdapter.fromJson(reader)
        4 -> value_ = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EventLinksDto(
        collection = collection,
        source = source,
        subType = subType,
        type = type,
        value = value_
    )
  }

  override fun toJson(writer: JsonWriter, `value`: EventLinksDto?) {
    // A null DTO is not written as JSON null, so nullable use needs nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("collection")
    stringAdapter.toJson(writer, value.collection)
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.name("subType")
    stringAdapter.toJson(writer, value.subType)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * 35 = 21 prefix characters + 13 for EventLinksDto + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("EventLinksDto").append(')') }
}
