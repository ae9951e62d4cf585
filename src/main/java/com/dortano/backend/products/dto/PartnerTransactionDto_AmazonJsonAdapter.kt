/*
 * Converts PartnerTransactionDto.Amazon to and from a JSON object with the names userId and
 * receiptIds. fromJson reads the object's names in a single pass, keeps each value in a nullable
 * local, and builds the record only after endObject. toJson always writes both fields in the same
 * order, using the two adapters that the Moshi instance supplies at construction.
 */
package com.dortano.backend.products.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PartnerTransactionDto_AmazonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PartnerTransactionDto.Amazon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "receiptIds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "receiptIds")

  override fun fromJson(reader: JsonReader): PartnerTransactionDto.Amazon {
    reader.beginObject()
    var userId: String? = null
    var receiptIds: List<String>? = null
    while (reader.hasNext()) {
      // selectName gives the position of the name in options, so 0 is userId and 1 is receiptIds.
      // If a name repeats, its later value replaces the earlier one. An explicit JSON null throws
      // at once instead of counting as absent. For example,
      // {"userId":"u1","x":1,"receiptIds":["r1"]} yields Amazon("u1", ["r1"]).
      when (reader.selectName(options)) {
        // Unknown name: skip it together with its value.
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> userId = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("userId", "userId",
            reader)
        1 -> receiptIds = listOfStringAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("receiptIds", "receiptIds", reader)
      }
    }
    reader.endObject()
    // A field that never appeared still has its local set to null, so it throws missingProperty
    // here; both fields are therefore required.
    return PartnerTransactionDto.Amazon(
        userId = userId ?: throw JsonUtil.missingProperty("userId", "userId", reader),
        receiptIds = receiptIds ?: throw JsonUtil.missingProperty("receiptIds", "receiptIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PartnerTransactionDto.Amazon?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("receiptIds")
    listOfStringAdapter.toJson(writer, value_.receiptIds)
    writer.endObject()
  }

  /**
   * The capacity of 50 is exactly the length of the text built below.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("PartnerTransactionDto.Amazon").append(')') }
}
