/*
 * Reads and writes the outer GetSectionResponse object with Moshi and hands the nested data value
 * to a CollectionData adapter resolved from Moshi at construction. fromJson ignores unknown names
 * and fails when data is null or missing; toJson writes only the data name.
 */
package com.dortano.backend.sections.dto.responses

import jsonutil.JsonUtil
import com.dortano.backend.sections.dto.responses.GetSectionResponse.CollectionData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@OptIn(ExperimentalStdlibApi::class)
internal class GetSectionResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetSectionResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * Because this adapter is resolved through Moshi, the parsing of the rail inside data, including
   * its null check, happens in whichever adapter Moshi finds for CollectionData.
   */
  private val collectionDataAdapter: JsonAdapter<CollectionData> =
      moshi.adapter(CollectionData::class.java, emptySet(), "data")

  public override fun fromJson(reader: JsonReader): GetSectionResponse {
    var data_: CollectionData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data_ = collectionDataAdapter.fromJson(reader)
          if (data_ == null) {
            // The Kotlin local data_ differs from the JSON name data, and the error reports both.
            throw JsonUtil.unexpectedNull("data_", "data", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped with its name so the reader stays positioned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent data throws missingProperty; an explicit null was already rejected in the loop.
    return GetSectionResponse(
        data = data_ ?: throw JsonUtil.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: GetSectionResponse?) {
    // A null top-level value is refused; callers must wrap the adapter in nullSafe() to write
    // null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    collectionDataAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * The capacity 40 is the exact result length: 21 for the prefix, 18 for the type name and 1 for
   * the parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GetSectionResponse").append(')') }
}
