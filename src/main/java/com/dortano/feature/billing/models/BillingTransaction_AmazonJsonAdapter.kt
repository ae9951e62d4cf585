/*
 * Converts an Amazon transaction to and from JSON with Moshi. fromJson matches each key to its
 * index in options and hands the value to a per-type adapter. It records which keys appeared in a
 * bitmask, and that mask picks the constructor. toJson writes all three fields in a fixed order.
 */
package com.dortano.feature.billing.models

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

internal class BillingTransaction_AmazonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BillingTransaction.Amazon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "receiptIds", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val listAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "receiptIds")

  private val typeAdapter: JsonAdapter<BillingTransaction.Type> =
      moshi.adapter(BillingTransaction.Type::class.java, emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<BillingTransaction.Amazon>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("BillingTransaction.Amazon").append(')')
  }

  override fun fromJson(reader: JsonReader): BillingTransaction.Amazon {
    var userId: String? = null
    var receiptIds: List<String>? = null
    var type: BillingTransaction.Type? = null
    // Starts with every bit set. Reading userId, receiptIds or type clears bit 0, 1 or 2, and a
    // bit still set means that parameter takes its Kotlin default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // userId is non-null, so a JSON null is rejected with the exception that
          // JsonUtil.unexpectedNull builds.
          userId = stringAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("userId", "userId", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          receiptIds = listAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("receiptIds", "receiptIds", reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          type = typeAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("type", "type", reader)
          mask0 = mask0 and (4.inv())
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 to 2 cleared is ...11111000, which is -8, so all three keys were read.
    if (mask0 == -8) {
      // All parameters present, can invoke the constructor directly
      return BillingTransaction.Amazon(
          userId!!,
          receiptIds!!,
          type!!
      )
    } else {
      // The synthetic defaults constructor takes the three values plus the mask and a marker. Its
      // lookup is cached in the volatile constructorRef, so concurrent first calls may each look
      // it up, and all of them see a constructor.
      val localConstructor: Constructor<BillingTransaction.Amazon> =
          this.constructorRef ?:
              BillingTransaction.Amazon::class.java.getDeclaredConstructor(String::class.java, List::class.java, BillingTransaction.Type::class.java, Int::class.javaPrimitiveType!!, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
              .also { constructorRef = it }
      // Example: if userId and receiptIds are read but type is not, mask0 is -4, leaving bit 2
      // set, so type becomes Type.Amazon.
      return localConstructor.newInstance(
          userId,
          receiptIds,
          type,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BillingTransaction.Amazon?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("receiptIds")
    listAdapter.toJson(writer, value_.receiptIds)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
