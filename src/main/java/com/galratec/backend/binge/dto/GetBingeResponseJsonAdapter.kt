/*
 * Maps GetBingeResponse to and from a JSON object with data and errors keys. data must be present
 * and non-null. errors is passed through as null when its key is absent or holds JSON null. Nested
 * BingeData and ErrorDto values are handled by adapters resolved from Moshi at construction.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION", "unused")
class GetBingeResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetBingeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "errors")

  private val bingeDataAdapter: JsonAdapter<BingeData> = moshi.adapter(BingeData::class.java,
      emptySet(), "data")

  private val listOfErrorDtoAdapter: JsonAdapter<List<ErrorDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ErrorDto::class.java),
      emptySet(), "errors")

  override fun fromJson(reader: JsonReader): GetBingeResponse {
    var data: BingeData? = null
    var errors: List<ErrorDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = bingeDataAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("data_", "data", reader)
        // There is no null check here because the adapter type is nullable, so a JSON null simply
        // leaves errors as null.
        1 -> errors = listOfErrorDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetBingeResponse(
        data = data ?: throw Util.missingProperty("data_", "data", reader),
        errors = errors
    )
  }

  override fun toJson(writer: JsonWriter, value: GetBingeResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    bingeDataAdapter.toJson(writer, value.data)
    writer.name("errors")
    // When errors is null, the writer's serializeNulls setting decides whether the errors key is
    // kept with a null value or dropped.
    listOfErrorDtoAdapter.toJson(writer, value.errors)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GetBingeResponse").append(')') }
}
