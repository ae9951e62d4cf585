/*
 * Reads and writes a DataCapture JSON object that holds a gender list and two integer age bounds.
 * Each field that is read clears one bit of a mask. At the end, the mask decides between calling
 * the primary constructor and calling a cached reflective constructor that fills in defaults for
 * missing keys.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class Configurations_Profiles_DataCaptureJsonAdapter(
  moshi: Moshi,
) : com.squareup.moshi.JsonAdapter<Configurations.Profiles.DataCapture>() {
  private val options: JsonReader.Options = JsonReader.Options.of("gender", "minAllowedAge",
      "maxAllowedAge")

  /**
   * The element type is built with Types.newParameterizedType, so Moshi resolves an adapter for
   * lists of Gender rather than for a raw List.
   */
  private val genderListAdapter: com.squareup.moshi.JsonAdapter<List<Configurations.Profiles.DataCapture.Gender>> =
      moshi.adapter<List<Configurations.Profiles.DataCapture.Gender>>(Types.newParameterizedType(List::class.java, Configurations.Profiles.DataCapture.Gender::class.java),
      emptySet(), "gender")

  /**
   * A single Int adapter is shared by minAllowedAge and maxAllowedAge.
   */
  private val intAdapter: com.squareup.moshi.JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(),
      "minAllowedAge")

  @Volatile
  private var constructorRef: Constructor<Configurations.Profiles.DataCapture>? = null

  override fun fromJson(reader: JsonReader): Configurations.Profiles.DataCapture? {
    var gender0: List<Configurations.Profiles.DataCapture.Gender>? = null
    // Zero is only a placeholder for the primitive parameters. When a key is absent its mask bit
    // stays set, and the default-applying constructor ignores the value passed for it.
    var minAllowedAge1: Int = 0
    var maxAllowedAge2: Int = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          gender0 = genderListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("gender", "gender",
              reader)
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
        1 -> {
          minAllowedAge1 = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("minAllowedAge",
              "minAllowedAge", reader)
          mask0 = mask0 and 0xfffffffdL.toInt()
        }
        2 -> {
          maxAllowedAge2 = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("maxAllowedAge",
              "maxAllowedAge", reader)
          mask0 = mask0 and 0xfffffffbL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all three bits cleared the mask is 0xfffffff8. Bit 0 is cleared only after a non-null
    // list has been stored, so gender0 is set on this path. Example: if maxAllowedAge is missing,
    // the mask is 0xfffffffc and the reflective branch runs instead.
    if (mask0 == 0xfffffff8L.toInt()) {
      // All parameters with reflection-compatible Kotlin names are present
      return Configurations.Profiles.DataCapture(
        gender = gender0!!,
        minAllowedAge = minAllowedAge1,
        maxAllowedAge = maxAllowedAge2
      )
    } else {
      // The parameter types follow the constructor's order: the list, the two ages, then the int
      // mask and the marker class.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Configurations.Profiles.DataCapture::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The trailing null fills the marker parameter. The mask passed with it selects which
      // arguments are replaced by defaults.
      return localConstructor.newInstance(gender0, minAllowedAge1, maxAllowedAge2, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Configurations.Profiles.DataCapture?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("gender")
    genderListAdapter.toJson(writer, value.gender)
    writer.name("minAllowedAge")
    intAdapter.toJson(writer, value.minAllowedAge)
    writer.name("maxAllowedAge")
    intAdapter.toJson(writer, value.maxAllowedAge)
    writer.endObject()
  }

  /**
   * The capacity of 57 is 21 characters for the prefix, plus 35 for the type name, plus 1 for the
   * parenthesis.
   */
  public override fun toString(): String {
    return buildString(57) {
      append("GeneratedJsonAdapter(").append("Configurations.Profiles.DataCapture").append(')')
    }
  }
}
