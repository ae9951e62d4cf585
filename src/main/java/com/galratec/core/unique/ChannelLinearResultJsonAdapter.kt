/*
 * Converts ChannelLinearResult objects to and from JSON. type and serviceKey must be present and
 * non-null, while matchReason, queryId and objectId may be absent or null. fromJson collects each
 * key into a nullable local by its index in options and checks the two required values after
 * endObject. toJson writes all five keys back in the same order.
 */
package com.galratec.core.unique

import content.ContentType
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

// THIS CLASS IS AUTO-GENERATED. DO NOT MODIFY.
// Source: ChannelLinearResult
class ChannelLinearResultJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelLinearResult>() {
  /**
   * The index order is type 0, serviceKey 1, and the three optional strings 2 to 4, and it must
   * agree with the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "serviceKey",
      "matchReason", "queryId", "objectId")

  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java, emptySet(),
      "type")

  private val serviceKeyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "serviceKey")

  /**
   * One adapter serves matchReason, queryId and objectId, since all three are nullable strings.
   */
  private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "matchReason")

  override fun fromJson(reader: JsonReader): ChannelLinearResult {
    reader.beginObject()

    var type: ContentType? = null
    var serviceKey: String? = null
    var matchReason: String? = null
    var queryId: String? = null
    var objectId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails at once through unexpectedNull, before
        // the rest of the object is read.
        0 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        1 -> serviceKey = serviceKeyAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("serviceKey",
            "serviceKey", reader)
        2 -> matchReason = optionalStringAdapter.fromJson(reader)
        3 -> queryId = optionalStringAdapter.fromJson(reader)
        4 -> objectId = optionalStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed whole, name and value, so extra fields in the payload are
          // ignored.
          reader.skipValue()
        }
      }
    }
    // A missing required key is detected only after the whole object is consumed. For example,
    // {"type": ..., "queryId": "q"} reads to the end and then throws missingProperty for
    // serviceKey.
    reader.endObject()
    return ChannelLinearResult(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        serviceKey = serviceKey ?: throw JsonUtil.missingProperty("serviceKey", "serviceKey", reader),
        matchReason = matchReason,
        queryId = queryId,
        objectId = objectId
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChannelLinearResult?) {
    if (value_ == null) {
      // A null ChannelLinearResult throws instead of writing JSON null; nullSafe() covers that
      // case.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("serviceKey")
    serviceKeyAdapter.toJson(writer, value_.serviceKey)
    writer.name("matchReason")
    optionalStringAdapter.toJson(writer, value_.matchReason)
    writer.name("queryId")
    optionalStringAdapter.toJson(writer, value_.queryId)
    writer.name("objectId")
    optionalStringAdapter.toJson(writer, value_.objectId)
    writer.endObject()
  }

  /**
   * 41 is the length of "GeneratedJsonAdapter(ChannelLinearResult)": 21 + 19 + 1.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ChannelLinearResult").append(')') }
}
