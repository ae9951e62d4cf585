/*
 * Converts a position JSON object to and from PositionData. fromJson requires position and reads
 * seekableRange and isAtLiveEdge as nullable. It tracks only isSlate in mask0, because isSlate is
 * the one parameter with a default. When isSlate appears, the ordinary constructor runs. When it
 * is missing, a cached reflective call to the Kotlin defaults constructor lets isSlate fall back
 * to false. toJson writes all four keys in declaration order.
 */
package com.dortano.feature.chromecast.entity

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class PositionDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PositionData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("position", "seekableRange",
      "isAtLiveEdge", "isSlate")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!,
      emptySet(), "position")

  private val bufferWindowDataAdapter: JsonAdapter<BufferWindowData?> =
      moshi.adapter(BufferWindowData::class.java, emptySet(), "seekableRange")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isAtLiveEdge")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "isSlate")

  @Volatile
  private var constructorRef: Constructor<PositionData>? = null

  override fun fromJson(reader: JsonReader): PositionData {
    var position: Float? = null
    var seekableRange: BufferWindowData? = null
    var isAtLiveEdge: Boolean? = null
    // Starts at false to match the declared default. When the key is absent, though, the
    // reflective constructor ignores this value because bit 3 stays set.
    var isSlate: Boolean? = false
    // Only bit 3, isSlate's index, is ever cleared, so mask0 ends as either -1 or 0xfffffff7.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          position = floatAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("position",
              "position", reader)
        }
        1 -> {
          seekableRange = bufferWindowDataAdapter.fromJson(reader)
        }
        2 -> {
          isAtLiveEdge = nullableBooleanAdapter.fromJson(reader)
        }
        3 -> {
          // Unlike isAtLiveEdge, isSlate is non-nullable, so an explicit null fails here instead
          // of falling back to false. This is also why the later isSlate!! cannot throw.
          isSlate = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("isSlate",
              "isSlate", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"position":1.5,"isSlate":true} leaves mask0 at 0xfffffff7 and takes this branch.
    // {"position":1.5} leaves it at -1 and goes reflective, which yields isSlate = false.
    if (mask0 == 0xfffffff7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PositionData(
              position = position ?: throw JsonUtil.missingProperty("position", "position", reader),
              seekableRange = seekableRange,
              isAtLiveEdge = isAtLiveEdge,
              isSlate = isSlate!!
          )
    } else {
      // Reflectively invoke the synthetic defaults constructor (the last parameter is DefaultConstructorMarker)
      val localConstructor: Constructor<PositionData> = this.constructorRef ?:
          PositionData::class.java.getDeclaredConstructor(
              Float::class.javaPrimitiveType,
              BufferWindowData::class.java,
              Boolean::class.javaObjectType,
              Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType,
              JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // position is checked before the call, so a missing position throws missingProperty on
      // either branch. The set bits for position, seekableRange and isAtLiveEdge have no effect,
      // since those parameters have no defaults.
      return localConstructor.newInstance(
              position ?: throw JsonUtil.missingProperty("position", "position", reader),
              seekableRange,
              isAtLiveEdge,
              isSlate,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PositionData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("position")
    floatAdapter.toJson(writer, value_.position)
    writer.name("seekableRange")
    bufferWindowDataAdapter.toJson(writer, value_.seekableRange)
    writer.name("isAtLiveEdge")
    nullableBooleanAdapter.toJson(writer, value_.isAtLiveEdge)
    writer.name("isSlate")
    booleanAdapter.toJson(writer, value_.isSlate)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PositionData").append(')')
  }
}
