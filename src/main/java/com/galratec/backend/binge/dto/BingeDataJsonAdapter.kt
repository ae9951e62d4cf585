/*
 * Reads and writes BingeData with Moshi's streaming API, delegating the one binge value to the
 * adapter Moshi supplies for BingeItems. Unknown keys are skipped, and a missing or null binge
 * fails the read.
 */
package com.galratec.backend.binge.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BingeDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BingeData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("binge")

  private val bingeItemsAdapter: JsonAdapter<BingeItems> =
      moshi.adapter(BingeItems::class.java, emptySet(), "binge")

  /**
   * 31 is the exact result length: 21 for GeneratedJsonAdapter(, 9 for BingeData and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("BingeData").append(')') }

  public override fun fromJson(reader: JsonReader): BingeData {
    var binge: BingeItems? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A duplicate binge key keeps the last value. An explicit null throws here, while an
        // absent key throws after endObject.
        0 -> binge = bingeItemsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("binge",
            "binge", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BingeData(
        binge = binge ?: throw JsonUtil.missingProperty("binge", "binge", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BingeData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("binge")
    bingeItemsAdapter.toJson(writer, value_.binge)
    writer.endObject()
  }
}
