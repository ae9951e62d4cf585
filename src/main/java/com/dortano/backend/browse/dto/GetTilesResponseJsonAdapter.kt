/*
 * Streams a GetTilesResponse to and from one JSON object, handing each value to an adapter fetched
 * once from Moshi at construction. fromJson gathers keys in any order and then builds the
 * response, so data must be present and non-null while errors may be absent.
 */
package com.dortano.backend.browse.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetTilesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetTilesResponse>() {
  /**
   * The position of each name in this list is the branch number matched in fromJson, so keep both
   * in step when adding names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "errors")

  private val dataAdapter: JsonAdapter<TilesData> =
      moshi.adapter(TilesData::class.java, emptySet(), "data")

  private val errorsAdapter: JsonAdapter<List<ErrorDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ErrorDto::class.java), emptySet(),
      "errors")

  @Suppress("SuspiciousCollectionReassignment")
  override fun fromJson(reader: JsonReader): GetTilesResponse {
    var dataOrNull: TilesData? = null
    var errors: List<ErrorDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here is rejected at once, and a key repeated later in the object overwrites
        // the earlier value.
        0 -> dataOrNull = dataAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("data_", "data", reader)
        1 -> errors = errorsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This check runs after endObject, so an absent data key is reported only once the whole
    // object has been read.
    return GetTilesResponse(
        data = dataOrNull ?: throw JsonUtil.missingProperty("data_", "data", reader),
        errors = errors
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetTilesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("errors")
    errorsAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GetTilesResponse").append(')')
  }
}
