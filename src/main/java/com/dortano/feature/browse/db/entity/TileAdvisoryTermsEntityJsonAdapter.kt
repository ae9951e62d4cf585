/*
 * Converts between JSON objects with "abbreviation" and "description" string keys and
 * TileAdvisoryTermsEntity values for Moshi. Reading walks the object key by key and matches each
 * name against a prebuilt option table. Both keys go through one shared nullable string adapter,
 * and writing emits them in a fixed order.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TileAdvisoryTermsEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<TileAdvisoryTermsEntity>() {
  /**
   * The position of each name here is the index selectName returns, so the branches in fromJson
   * must keep this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("abbreviation", "description")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "abbreviation")

  public override fun fromJson(reader: JsonReader): TileAdvisoryTermsEntity {
    var abbreviation: String? = null

    var description: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"description":"x","rating":5} gives 1 for description and -1 for rating, which
      // is skipped, so abbreviation stays null.
      when (reader.selectName(options)) {
        0 -> abbreviation = stringAdapter.fromJson(reader)
        1 -> description = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TileAdvisoryTermsEntity(
        abbreviation = abbreviation,
        description = description
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TileAdvisoryTermsEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("abbreviation")
    stringAdapter.toJson(writer, value_.abbreviation)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TileAdvisoryTermsEntity").append(')')
  }
}
