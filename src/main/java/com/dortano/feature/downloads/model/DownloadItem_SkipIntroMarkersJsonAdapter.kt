/*
 * Reads and writes SkipIntroMarkers as a JSON object of seven nullable Int fields, all handled by
 * one shared Int adapter. Reading records in a bit mask which keys arrived. When all seven appear
 * it builds the object directly; otherwise it uses the Kotlin defaults constructor, looked up by
 * reflection once and kept in constructorRef. Writing emits every field in options order.
 */
package com.dortano.feature.downloads.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DownloadItem_SkipIntroMarkersJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DownloadItem.SkipIntroMarkers>() {
  /**
   * Each name's index here is both its when branch and the mask bit it clears, so this order must
   * match the constructor's parameter order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hideSkipRecap", "startOfRecap",
      "seekPointRecap", "startOfIntro", "startOfCredits", "seekPointIntro", "hideSkipIntro")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "hideSkipRecap")

  @Volatile
  private var constructorRef: Constructor<DownloadItem.SkipIntroMarkers>? = null

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("DownloadItem.SkipIntroMarkers").append(')') }

  public override fun fromJson(reader: JsonReader): DownloadItem.SkipIntroMarkers {
    // Bits 0 to 6 start set, meaning each field still takes its default.
    var localMask0_ = -1
    reader.beginObject()
    var hideSkipRecap: Int? = null
    var startOfRecap: Int? = null
    var seekPointRecap: Int? = null
    var startOfIntro: Int? = null
    var startOfCredits: Int? = null
    var seekPointIntro: Int? = null
    var hideSkipIntro: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null still clears the bit, so null replaces the default for that
          // field.
          hideSkipRecap = integerAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfffffffe.toInt()
        }
        1 -> {
          startOfRecap = integerAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfffffffd.toInt()
        }
        2 -> {
          seekPointRecap = integerAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfffffffb.toInt()
        }
        3 -> {
          startOfIntro = integerAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfffffff7.toInt()
        }
        4 -> {
          startOfCredits = integerAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xffffffef.toInt()
        }
        5 -> {
          seekPointIntro = integerAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xffffffdf.toInt()
        }
        6 -> {
          hideSkipIntro = integerAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has exactly the low seven bits cleared. If only startOfIntro is present, the mask
    // is 0xfffffff7, so the reflective path runs and the other six fields fall back to their
    // defaults.
    if (localMask0_ == 0xffffff80.toInt()) {
      // All parameters with defaults are present, invoke the constructor directly.
      return DownloadItem.SkipIntroMarkers(
          hideSkipRecap = hideSkipRecap,
          startOfRecap = startOfRecap,
          seekPointRecap = seekPointRecap,
          startOfIntro = startOfIntro,
          startOfCredits = startOfCredits,
          seekPointIntro = seekPointIntro,
          hideSkipIntro = hideSkipIntro
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DownloadItem.SkipIntroMarkers> = this.constructorRef ?:
          DownloadItem.SkipIntroMarkers::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The lookup lists seven boxed Int parameters, then the primitive Int mask, then the
          // marker class. The constructor is stored only after the lookup succeeds.
          this.constructorRef = it }
      // Set bits in localMask0_ make the constructor ignore the matching null arguments, and the
      // final null fills the marker slot.
      return localConstructor.newInstance(
          hideSkipRecap,
          startOfRecap,
          seekPointRecap,
          startOfIntro,
          startOfCredits,
          seekPointIntro,
          hideSkipIntro,
          localMask0_,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: DownloadItem.SkipIntroMarkers?) {
    // Null input is refused rather than written as JSON null; nullable values go through
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("hideSkipRecap")
    integerAdapter.toJson(writer, value_.hideSkipRecap)
    writer.name("startOfRecap")
    integerAdapter.toJson(writer, value_.startOfRecap)
    writer.name("seekPointRecap")
    integerAdapter.toJson(writer, value_.seekPointRecap)
    writer.name("startOfIntro")
    integerAdapter.toJson(writer, value_.startOfIntro)
    writer.name("startOfCredits")
    integerAdapter.toJson(writer, value_.startOfCredits)
    writer.name("seekPointIntro")
    integerAdapter.toJson(writer, value_.seekPointIntro)
    writer.name("hideSkipIntro")
    integerAdapter.toJson(writer, value_.hideSkipIntro)
    writer.endObject()
  }
}
