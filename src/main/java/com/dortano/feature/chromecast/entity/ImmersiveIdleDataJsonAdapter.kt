/*
 * Converts an ImmersiveIdleData to and from a JSON object with one optional boolean "show" field.
 * fromJson records in a one-bit mask whether the key was read. If it was read, fromJson builds the
 * object directly. If it was not, fromJson calls the cached reflective constructor, so the class's
 * own default of false applies.
 */
package com.dortano.feature.chromecast.entity

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class ImmersiveIdleDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ImmersiveIdleData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("show")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "show")

  @Volatile
  private var constructorRef: Constructor<ImmersiveIdleData>? = null

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ImmersiveIdleData").append(')') }

  public override fun fromJson(reader: JsonReader): ImmersiveIdleData {
    // The initial false only gives the local a value; when the key is absent, mask stays -1 and
    // the constructor's default is used instead.
    var show: Boolean? = false
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A missing key is allowed, but an explicit JSON null is an error because show is a
          // non-null Boolean.
          show = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("show", "show",
              reader)
          mask = mask and 0x1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // "show" present: call the primary constructor directly.
    return if (mask == -2) {
      @Suppress("UNCHECKED_CAST")
      ImmersiveIdleData(show!!)
    } else {
      // Boolean::class.javaPrimitiveType matches the non-null Boolean parameter, and it is
      // followed by the Int mask and the marker type.
      val localConstructor: Constructor<ImmersiveIdleData> =
          this.constructorRef ?: ImmersiveIdleData::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Integer.TYPE, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          show,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ImmersiveIdleData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("show")
    booleanAdapter.toJson(writer, value_.show)
    writer.endObject()
  }
}
