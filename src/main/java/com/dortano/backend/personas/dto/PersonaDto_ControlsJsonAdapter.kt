/*
 * Converts the Controls part of a persona between JSON and Kotlin objects with Moshi. fromJson
 * reads keys by their position in options, requires pinProtected, and uses a bit mask to record
 * whether protectCreatePersona appeared. When that key appeared, the primary constructor is
 * called. Otherwise Kotlin's default-argument constructor is found by reflection, cached in
 * constructorRef and given the mask. toJson writes all five keys in a fixed order.
 */
package com.dortano.backend.personas.dto

import com.dortano.backend.personas.dto.PersonaDto.Controls
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import jsonutil.JsonUtil

/**
 * Reads and writes Controls data for PersonaDto
 */
public class PersonaDto_ControlsJsonAdapter(moshi: Moshi) : JsonAdapter<Controls>() {
  /**
   * Order matters here: selectName returns an index into this list, and the when branches in
   * fromJson match those indexes 0 to 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pinProtected", "protectCreatePersona",
      "talviTia", "talviTiaLabel", "pin")

  /**
   * Looked up by the primitive boolean class, unlike the boxed Boolean lookups in the other
   * persona adapters; it serves both boolean fields.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "pinProtected")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "talviTia")

  /**
   * Holds the reflective constructor found on first use. Volatile makes the stored reference
   * visible to other threads; two first calls racing here would each look up and store the same
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Controls>? = null

  public override fun toString(): String =
      buildString(41) {
        append("GeneratedJsonAdapter(").append("PersonaDto.Controls").append(')')
      }

  public override fun fromJson(reader: JsonReader): Controls {
    var pinProtected: Boolean? = null
    var protectCreatePersona: Boolean = false
    var talviTia: String? = null
    var talviTiaLabel: String? = null
    var pin: String? = null
    // Starts with every bit set (-1). Only bit 1, which stands for protectCreatePersona, is ever
    // cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key has both its name and its value skipped, so the reader stays aligned
          // for the next key.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null is rejected here at once. A key that never appears is only caught after the
        // loop, by missingProperty.
        0 -> pinProtected = booleanAdapter.fromJson(reader)
                ?: throw JsonUtil.unexpectedNull("pinProtected", "pinProtected", reader)
        1 -> {
          protectCreatePersona = booleanAdapter.fromJson(reader)
              ?: throw JsonUtil.unexpectedNull("protectCreatePersona", "protectCreatePersona", reader)
          // -1 AND 0xfffffffd gives -3, which clears bit 1 for the second constructor parameter.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          talviTia = stringAdapter.fromJson(reader)
        }
        3 -> {
          talviTiaLabel = stringAdapter.fromJson(reader)
        }
        4 -> {
          pin = stringAdapter.fromJson(reader)
        }
        else -> { }
      }
    }
    reader.endObject()
    // The mask equals -3 only when protectCreatePersona was read, so every argument is known and
    // the plain constructor can be used.
    if (mask0 == 0xfffffffd.toInt()) {
      return Controls(
        pinProtected = pinProtected ?: throw JsonUtil.missingProperty("pinProtected", "pinProtected", reader),
         protectCreatePersona = protectCreatePersona,
         talviTia = talviTia,
        talviTiaLabel = talviTiaLabel,
        pin = pin,
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: Controls::class.java.getDeclaredConstructor(
          java.lang.Boolean::class.javaPrimitiveType,
          java.lang.Boolean::class.javaPrimitiveType,
          kotlin.String::class.java,
          kotlin.String::class.java,
          kotlin.String::class.java,
          Integer.TYPE,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // Bit 1 is still set in the mask, so the constructor uses protectCreatePersona's declared
      // default rather than the local false. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          pinProtected ?: throw JsonUtil.missingProperty("pinProtected", "pinProtected", reader),
          protectCreatePersona,
          talviTia,
          talviTiaLabel,
          pin,
           mask0,
           null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Controls?) {
    // Null input is refused; callers wrap the adapter in nullSafe() when they need to write
    // nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pinProtected")
    booleanAdapter.toJson(writer, value_.pinProtected)
    writer.name("protectCreatePersona")
    booleanAdapter.toJson(writer, value_.protectCreatePersona)
    writer.name("talviTia")
    stringAdapter.toJson(writer, value_.talviTia)
    writer.name("talviTiaLabel")
    stringAdapter.toJson(writer, value_.talviTiaLabel)
    writer.name("pin")
    stringAdapter.toJson(writer, value_.pin)
    writer.endObject()
  }
}
