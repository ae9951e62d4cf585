/*
 * Converts a Google transaction to and from JSON with Moshi, using the same mask scheme as the
 * Amazon adapter but over six keys. Each key read clears one bit of mask0. A full set of keys goes
 * to the plain constructor, and any gap goes to the synthetic defaults constructor. toJson writes
 * all six fields.
 */
package com.dortano.feature.billing.models

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

internal class BillingTransaction_GoogleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BillingTransaction.Google>() {
  private val options: JsonReader.Options = JsonReader.Options.of("subscriptionId", "purchaseToken",
      "purchaseState", "time", "isAcknowledge", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subscriptionId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "purchaseState")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "time")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isAcknowledge")

  private val typeAdapter: JsonAdapter<BillingTransaction.Type> =
      moshi.adapter(BillingTransaction.Type::class.java, emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<BillingTransaction.Google>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("BillingTransaction.Google").append(')')
  }

  override fun fromJson(reader: JsonReader): BillingTransaction.Google {
    // The primitive slots start at 0, 0L and false rather than null, because newInstance cannot
    // unbox null into an int, long or boolean parameter. The mask, not these values, decides
    // whether the defaults apply.
    var purchaseState: Int? = 0
    var time: Long? = 0L
    var isAcknowledge: Boolean? = false
    reader.beginObject()
    var mask0 = -1
    var subscriptionId: String? = null
    var purchaseToken: String? = null
    var type: BillingTransaction.Type? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // These two fields are nullable, so a JSON null is kept as null with its bit cleared. An
          // absent key instead leaves the bit set, and the constructor default is an empty string.
          subscriptionId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          purchaseToken = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          // A JSON null for a primitive field throws the exception that JsonUtil.unexpectedNull
          // builds.
          purchaseState = intAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("purchaseState", "purchaseState", reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          time = longAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("time", "time", reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          isAcknowledge = booleanAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("isAcknowledge", "isAcknowledge", reader)
          mask0 = mask0 and (0x10.inv())
        }
        5 -> {
          type = typeAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("type", "type", reader)
          mask0 = mask0 and (0x20.inv())
        }
      }
    }
    reader.endObject()
    // Six cleared bits leave ...11000000, which is -64.
    if (mask0 == -64) {
      // All parameters present, can invoke the constructor directly
      return BillingTransaction.Google(
          subscriptionId,
          purchaseToken,
          purchaseState!!,
          time!!,
          isAcknowledge!!,
          type!!
      )
    } else {
      // The constructor lookup is cached in constructorRef after the first object that misses a
      // key.
      val localConstructor: Constructor<BillingTransaction.Google> =
          this.constructorRef ?:
              BillingTransaction.Google::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!, BillingTransaction.Type::class.java, Int::class.javaPrimitiveType!!, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
              .also { constructorRef = it }
      // Example: reading only purchaseToken and time gives mask0 = -1 and not 2 and not 8 = -11.
      // So subscriptionId becomes "", purchaseState 0, isAcknowledge false and type Type.Google,
      // while time keeps the read value instead of Long.MIN_VALUE.
      return localConstructor.newInstance(
          subscriptionId,
          purchaseToken,
          purchaseState,
          time,
          isAcknowledge,
          type,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Every field is written and none is omitted, so a defaulted time goes out as Long.MIN_VALUE.
   */
  override fun toJson(writer: JsonWriter, value_: BillingTransaction.Google?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("subscriptionId")
    stringAdapter.toJson(writer, value_.subscriptionId)
    writer.name("purchaseToken")
    stringAdapter.toJson(writer, value_.purchaseToken)
    writer.name("purchaseState")
    intAdapter.toJson(writer, value_.purchaseState)
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("isAcknowledge")
    booleanAdapter.toJson(writer, value_.isAcknowledge)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
