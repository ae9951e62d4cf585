/*
 * Converts PartnerTransactionDto.Google to and from a JSON object with three string fields:
 * subscriptionId, packageName and purchaseToken. fromJson collects the values by name in any
 * order, skipping unknown names, and constructs the record only once the object is closed. toJson
 * writes the three names in a fixed order.
 */
package com.dortano.backend.products.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PartnerTransactionDto_GoogleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PartnerTransactionDto.Google>() {
  private val options: JsonReader.Options = JsonReader.Options.of("subscriptionId", "packageName",
      "purchaseToken")

  /**
   * One string adapter serves all three fields, because every field is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subscriptionId")

  override fun fromJson(reader: JsonReader): PartnerTransactionDto.Google {
    reader.beginObject()
    var subscriptionId: String? = null
    var packageName: String? = null
    var purchaseToken: String? = null
    while (reader.hasNext()) {
      // The case numbers follow the order of names in options: 0 for subscriptionId, 1 for
      // packageName, 2 for purchaseToken. A null value throws unexpectedNull immediately. A
      // duplicate name keeps its last value. For example,
      // {"packageName":"p","purchaseToken":"t","subscriptionId":"s"} fills all three locals
      // despite the reordering.
      when (reader.selectName(options)) {
        // Unknown name: skip it together with its value.
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> subscriptionId = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("subscriptionId",
            "subscriptionId", reader)
        1 -> packageName = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("packageName",
            "packageName", reader)
        2 -> purchaseToken = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("purchaseToken",
            "purchaseToken", reader)
      }
    }
    reader.endObject()
    // Every field is required. The first local still null, checked in argument order, throws
    // missingProperty, so a body containing only purchaseToken reports subscriptionId as missing.
    return PartnerTransactionDto.Google(
        subscriptionId = subscriptionId ?: throw JsonUtil.missingProperty("subscriptionId", "subscriptionId",
            reader),
        packageName = packageName ?: throw JsonUtil.missingProperty("packageName", "packageName", reader),
        purchaseToken = purchaseToken ?: throw JsonUtil.missingProperty("purchaseToken", "purchaseToken", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PartnerTransactionDto.Google?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscriptionId")
    stringAdapter.toJson(writer, value_.subscriptionId)
    writer.name("packageName")
    stringAdapter.toJson(writer, value_.packageName)
    writer.name("purchaseToken")
    stringAdapter.toJson(writer, value_.purchaseToken)
    writer.endObject()
  }

  /**
   * The capacity of 50 is 21 characters for the prefix, 28 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("PartnerTransactionDto.Google").append(')') }
}
