package com.dortano.feature.profiles.legacy.entity

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * @generated from [LegacyPersonaEntity.Controls]
 */
@Suppress(
  names = ["NO_REFLECTION_IN_CLASS_PATH", "CANNOT_INFER_PARAMETER_TYPE", "INFERRED_TYPE_VARIABLE_INTO_POSSIBLE_EMPTY_INTERSECTION"],
)
public class LegacyPersonaEntity_ControlsJsonAdapter(moshi: Moshi) :
    JsonAdapter<LegacyPersonaEntity.Controls>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "pinProtected"
,       "protectCreatePersona"
,       "talviTia"
,       "talviTiaLabel"
,       "pin"
,       )

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "pinProtected")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "talviTia")

  @Volatile
  private var constructorRef: Constructor<LegacyPersonaEntity.Controls>? = null

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("LegacyPersonaEntity.Controls").append(')') }

  public override fun fromJson(reader: JsonReader): LegacyPersonaEntity.Controls {
    var pinProtected: Boolean? = null
    var protectCreatePersona: Boolean? = false
    var talviTia: String? = null
    var talviTiaLabel: String? = null
    var pin: String? = null
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // pinProtected
          pinProtected = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("pinProtected",
              "pinProtected", reader)
        }
        1 -> {
          // protectCreatePersona
          protectCreatePersona = booleanAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("protectCreatePersona", "protectCreatePersona", reader)

          // Clear the default bit of protectCreatePersona: its value was read from the JSON.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // talviTia
          talviTia = stringAdapter.fromJson(reader)
        }
        3 -> {
          // talviTiaLabel
          talviTiaLabel = stringAdapter.fromJson(reader)
        }
        4 -> {
          // pin
          pin = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LegacyPersonaEntity.Controls(
          pinProtected = pinProtected ?: throw JsonUtil.missingProperty("pinProtected", "pinProtected",
              reader),
          protectCreatePersona = protectCreatePersona!!,
          talviTia = talviTia,
          talviTiaLabel = talviTiaLabel,
          pin = pin
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then use the ctor sentinel value to
      // call the real constructor
      val localConstructor: Constructor<LegacyPersonaEntity.Controls> = this.constructorRef ?:
          LegacyPersonaEntity.Controls::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          pinProtected ?: throw JsonUtil.missingProperty("pinProtected", "pinProtected", reader),
          protectCreatePersona,
          talviTia,
          talviTiaLabel,
          pin,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: LegacyPersonaEntity.Controls?): Unit {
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
