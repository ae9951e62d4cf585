/*
 * Reads and writes DrmVideoQualityCap, whose single "height" field is a nullable Int. A bit mask
 * separates a missing key from one present with null: only a missing key uses the constructor
 * default, which it gets through a cached reflective defaults constructor. Writing always emits
 * "height", even when it is null.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.CoreVideo.DrmVideoQualityCap
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Configurations_CoreVideo_DrmVideoQualityCapJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DrmVideoQualityCap>() {
  private val options: JsonReader.Options = JsonReader.Options.of("height")

  /**
   * The boxed Int type lets this adapter return null instead of failing on JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "height")

  @Volatile
  private var constructorRef: Constructor<DrmVideoQualityCap>? = null

  public override fun fromJson(reader: JsonReader): DrmVideoQualityCap {
    var height: Int? = null
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when(reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Unlike the non-null fields elsewhere, null is accepted here; the bit is still cleared,
          // so {"height":null} builds with height null and not with the default.
          height = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // The key was present, whether as a number or as null, so the value read is passed as it is.
    if (mask == 0xfffffffe.toInt()) {
      return DrmVideoQualityCap(
          height = height
      )
    } else {
      // The key was absent, so the mask stays -1 and bit 0 tells Kotlin's defaults constructor to
      // use the declared height default.
      val localConstructor: Constructor<DrmVideoQualityCap> = this.constructorRef ?:
          DrmVideoQualityCap::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      return localConstructor.newInstance(
          height,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: DrmVideoQualityCap?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("height")
    // A null height is written by the nullable adapter, so the key still appears in the output.
    nullableIntAdapter.toJson(writer, value.height)
    writer.endObject()
  }

  public override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("Configurations.CoreVideo.DrmVideoQualityCap")
          .append(')') }
}
