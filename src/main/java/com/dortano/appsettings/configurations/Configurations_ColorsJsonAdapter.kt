/*
 * Reads and writes Colors, whose single "fallbackPersonas" field is delegated to the adapter Moshi
 * supplies for FallbackPersonasColors. A bit mask records whether that field appeared, so a
 * missing key can take the constructor default through a cached reflective constructor. Writing
 * always emits the field.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.Colors
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Configurations_ColorsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Colors>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fallbackPersonas")

  private val fallbackPersonasAdapter: JsonAdapter<Colors.FallbackPersonasColors> =
      moshi.adapter(Colors.FallbackPersonasColors::class.java, emptySet(), "fallbackPersonas")

  /**
   * Filled on the first read that lacks the key; volatile so other threads see the cached
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Colors>? = null

  public override fun fromJson(reader: JsonReader): Colors {
    var fallbackPersonas: Colors.FallbackPersonasColors? = null
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when(reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here throws; only a missing key falls back to the default.
          fallbackPersonas = fallbackPersonasAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fallbackPersonas", "fallbackPersonas", reader)
          // With one field, assigning 0xfffffffe directly gives the same result as clearing bit 0
          // of -1.
          mask = 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // The field was read, so the constructor is called directly.
    if (mask == 0xfffffffe.toInt()) {
      // Non-null value `fallbackPersonas` was initialized with param offset 0
      return Colors(
          fallbackPersonas = fallbackPersonas!!
      )
    } else {
      // The key was absent, so the mask is still -1 and bit 0 tells Kotlin's defaults constructor
      // to use the declared fallbackPersonas default instead of the null passed in.
      val localConstructor: Constructor<Colors> = this.constructorRef ?:
          Colors::class.java.getDeclaredConstructor(Colors.FallbackPersonasColors::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      return localConstructor.newInstance(
          fallbackPersonas,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: Colors?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fallbackPersonas")
    // The nested object is written by the delegate adapter, which is given a non-null value here.
    fallbackPersonasAdapter.toJson(writer, value.fallbackPersonas)
    writer.endObject()
  }

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("Configurations.Colors").append(')') }
}
