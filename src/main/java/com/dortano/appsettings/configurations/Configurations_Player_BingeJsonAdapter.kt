/*
 * Converts JSON objects holding two integers, bingeCallMarker and socMarkerFallback, to and from
 * Configurations.Player.Binge, using one Int adapter for both. fromJson clears one mask bit for
 * each key it reads. It builds the object directly when both bits are clear, and otherwise goes
 * through a cached reflective defaults constructor. toJson writes both keys.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_Player_BingeJsonAdapter(moshi: Moshi) :
    JsonAdapter<Configurations.Player.Binge>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bingeCallMarker", "socMarkerFallback")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "bingeCallMarker")

  @Volatile
  private var constructorRef: Constructor<Configurations.Player.Binge>? = null

  override fun fromJson(reader: JsonReader): Configurations.Player.Binge? {
    // 0 only fills the primitive slot; an absent key leaves its mask bit set, and the constructor
    // then uses the declared default.
    var bingeCallMarker: Int? = 0
    var socMarkerFallback: Int? = 0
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
          bingeCallMarker = intAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("bingeCallMarker", "bingeCallMarker", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          socMarkerFallback = intAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("socMarkerFallback", "socMarkerFallback", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared. For example, if only bingeCallMarker is present
    // the mask is 0xfffffffe, so socMarkerFallback gets its default through the reflective path
    // below.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return Configurations.Player.Binge(
          bingeCallMarker = bingeCallMarker!!,
          socMarkerFallback = socMarkerFallback!!
      )
    }
    // Takes three primitive Int parameters, the two properties and then the mask, followed by the
    // marker class, which newInstance fills with null.
    val localConstructor: Constructor<Configurations.Player.Binge> = this.constructorRef ?:
        Configurations.Player.Binge::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    return localConstructor.newInstance(
        bingeCallMarker,
        socMarkerFallback,
        mask0,
        null
    )
  }

  /**
   * Null values throw here; wrap the adapter with nullSafe() to write JSON null instead.
   */
  override fun toJson(writer: JsonWriter, value_: Configurations.Player.Binge?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bingeCallMarker")
    intAdapter.toJson(writer, value_.bingeCallMarker)
    writer.name("socMarkerFallback")
    intAdapter.toJson(writer, value_.socMarkerFallback)
    writer.endObject()
  }

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("Configurations.Player.Binge").append(')') }
}
