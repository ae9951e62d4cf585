/*
 * Reads and writes RailRelationshipsDto.Images, an object whose only known member "data" is a list
 * of CmsImageMasterDto. The member is optional: a missing key or a JSON null leaves data null, and
 * any other key is skipped.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class RailRelationshipsDto_ImagesJsonAdapter(moshi: Moshi) :
    JsonAdapter<RailRelationshipsDto.Images>() {
  private val options: Options = Options.of("data")

  private val nullableListOfCmsImageMasterDtoAdapter: JsonAdapter<List<CmsImageMasterDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CmsImageMasterDto::class.java),
      emptySet(), "data")

  /**
   * 49 is the label's length: 21 + 27 + 1.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("RailRelationshipsDto.Images").append(')') }

  override fun fromJson(reader: JsonReader): RailRelationshipsDto.Images {
    var data: List<CmsImageMasterDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // When "data" appears twice, the last occurrence wins.
        0 -> data = nullableListOfCmsImageMasterDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RailRelationshipsDto.Images(
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value_: RailRelationshipsDto.Images?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    // The name is written even when data is null. The writer's serializeNulls setting decides
    // whether the null pair reaches the output.
    nullableListOfCmsImageMasterDtoAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
