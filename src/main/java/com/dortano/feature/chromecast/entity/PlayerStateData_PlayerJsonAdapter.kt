/*
 * Converts a Player JSON object to and from PlayerStateData.Player, whose six nullable fields are
 * all tracked in a defaults mask. fromJson reads the keys in any order and clears one bit of mask0
 * for each field it sees. If all six were present, it calls the constructor directly. If any were
 * absent, it calls the Kotlin defaults constructor, which it looks up once by reflection and
 * caches in constructorRef. toJson always writes all six keys in a fixed order.
 */
package com.dortano.feature.chromecast.entity

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class PlayerStateData_PlayerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlayerStateData.Player>() {
  /**
   * The order of this table matters. selectName returns an index into it, and index n both picks
   * the branch below and names the mask bit that branch clears (bit n).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("progress", "duration",
      "seekableRange", "isSlate", "isAtLiveEdge", "isDvrWindowSupported")

  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "progress")

  private val seekableRangeAdapter: JsonAdapter<PlayerStateData.Player.SeekableRange?> =
      moshi.adapter(PlayerStateData.Player.SeekableRange::class.java, emptySet(), "seekableRange")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isSlate")

  /**
   * Holds the reflective constructor once it has been found. Concurrent first calls may each look
   * it up, and the last write is kept; they all find the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PlayerStateData.Player>? = null

  override fun fromJson(reader: JsonReader): PlayerStateData.Player {
    var progress: Float? = null
    var duration: Float? = null
    var seekableRange: PlayerStateData.Player.SeekableRange? = null
    var isSlate: Boolean? = null
    var isAtLiveEdge: Boolean? = null
    var isDvrWindowSupported: Boolean? = null
    // All 32 bits start set. A set bit among the low six tells the defaults constructor to use
    // that parameter's declared default instead of the value passed in.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          progress = floatAdapter.fromJson(reader)
          // Branches only clear bits, so a duplicate key leaves the mask unchanged while the field
          // takes the later value.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          duration = floatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          seekableRange = seekableRangeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          isSlate = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isAtLiveEdge = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          isDvrWindowSupported = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 means bits 0 to 5 are all cleared, so every key was present, even if some held
    // JSON null. Example: a body with only progress and duration leaves mask0 at 0xfffffffc, so
    // the reflective path runs and the other four fields take their defaults.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return PlayerStateData.Player(
              progress = progress,
              duration = duration,
              seekableRange = seekableRange,
              isSlate = isSlate,
              isAtLiveEdge = isAtLiveEdge,
              isDvrWindowSupported = isDvrWindowSupported
          ) as PlayerStateData.Player
    } else {
      // Reflectively invoke the synthetic defaults constructor (the last parameter is DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PlayerStateData.Player> = this.constructorRef ?:
          PlayerStateData.Player::class.java.getDeclaredConstructor(
              Float::class.javaObjectType,
              Float::class.javaObjectType,
              PlayerStateData.Player.SeekableRange::class.java,
              Boolean::class.javaObjectType,
              Boolean::class.javaObjectType,
              Boolean::class.javaObjectType,
              Int::class.javaPrimitiveType,
              JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then mask0, then null for the
      // DefaultConstructorMarker slot. The nulls passed for absent fields are ignored, because
      // their bits are still set.
      return localConstructor.newInstance(
              progress,
              duration,
              seekableRange,
              isSlate,
              isAtLiveEdge,
              isDvrWindowSupported,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PlayerStateData.Player?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("progress")
    floatAdapter.toJson(writer, value_.progress)
    writer.name("duration")
    floatAdapter.toJson(writer, value_.duration)
    writer.name("seekableRange")
    seekableRangeAdapter.toJson(writer, value_.seekableRange)
    writer.name("isSlate")
    booleanAdapter.toJson(writer, value_.isSlate)
    writer.name("isAtLiveEdge")
    booleanAdapter.toJson(writer, value_.isAtLiveEdge)
    writer.name("isDvrWindowSupported")
    booleanAdapter.toJson(writer, value_.isDvrWindowSupported)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PlayerStateData.Player").append(')')
  }
}
