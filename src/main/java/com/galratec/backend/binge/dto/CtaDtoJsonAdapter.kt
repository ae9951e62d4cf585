/*
 * Reads and writes CtaDto as a JSON object with keys order, code, selected and parentBehaviour.
 * fromJson requires order, code and selected. It records in a bit mask whether parentBehaviour
 * appeared, since only that presence decides whether CtaDto's default for it applies. When the key
 * appeared, the ordinary constructor runs. Otherwise the Kotlin synthetic defaults constructor is
 * looked up by reflection once, cached in constructorRef, and called with the mask.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CtaDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CtaDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("order", "code", "selected",
      "parentBehaviour")

  private val orderAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "order")

  private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "code")

  private val selectedAdapter: JsonAdapter<Boolean> =
    moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "selected")

  /**
   * javaObjectType gives the boxed Boolean adapter, so a JSON null for parentBehaviour is accepted
   * rather than rejected.
   */
  private val parentBehaviourAdapter: JsonAdapter<Boolean?> =
    moshi.adapter(Boolean::class.javaObjectType, emptySet(), "parentBehaviour")

  @Volatile
  private var constructorRef: Constructor<CtaDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CtaDto)"

  override fun fromJson(reader: JsonReader): CtaDto {
    var order: Int? = null
    var code: String? = null
    var selected: Boolean? = null
    var parentBehaviour: Boolean? = null
    // Each set bit marks a constructor parameter that should take its default, and -1 starts with
    // every bit set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          order = orderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order",
              "order", reader)
        }
        1 -> {
          code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
              reader)
        }
        2 -> {
          selected = selectedAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("selected", "selected", reader)
        }
        3 -> {
          parentBehaviour = parentBehaviourAdapter.fromJson(reader)
          // This clears bit 3 (value 8) for the fourth parameter, parentBehaviour: -1 and -9 gives
          // -9. It runs even when the value read is JSON null, so an explicit null is kept instead
          // of being replaced by the default.
          mask0 = mask0 and -9
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -9 means parentBehaviour was seen, so every parameter with a default already has a value and
    // no reflection is needed.
    if (mask0 == -9) {
      // All parameters with defaults are set, invoke the constructor directly
      return CtaDto(
          order = order ?: throw Util.missingProperty("order", "order", reader),
          code = code ?: throw Util.missingProperty("code", "code", reader),
          selected = selected ?: throw Util.missingProperty("selected", "selected",
              reader),
          parentBehaviour = parentBehaviour
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: CtaDto::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType,
          String::class.java,
          Boolean::class.javaPrimitiveType,
          Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the looked-up parameter types: the four properties, then mask0 (still
      // -1, so parentBehaviour takes its default), then null in the DefaultConstructorMarker slot.
      // Missing required properties throw before the call.
      return localConstructor.newInstance(
          order ?: throw Util.missingProperty("order", "order", reader),
          code ?: throw Util.missingProperty("code", "code", reader),
          selected ?: throw Util.missingProperty("selected", "selected", reader),
          parentBehaviour,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CtaDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order")
    orderAdapter.toJson(writer, value_.order)
    writer.name("code")
    codeAdapter.toJson(writer, value_.code)
    writer.name("selected")
    selectedAdapter.toJson(writer, value_.selected)
    // parentBehaviour is always written, including when it is null, so on reading back it counts
    // as present and does not fall back to the default.
    writer.name("parentBehaviour")
    parentBehaviourAdapter.toJson(writer, value_.parentBehaviour)
    writer.endObject()
  }
}
