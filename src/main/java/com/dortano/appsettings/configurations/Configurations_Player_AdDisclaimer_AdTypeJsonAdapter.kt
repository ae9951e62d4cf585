/*
 * Converts JSON objects with one string key, labelKey, to and from
 * Configurations.Player.AdDisclaimer.AdType. fromJson sets a mask when it reads labelKey, then
 * uses the mask to call either the Kotlin constructor or a cached defaults constructor. toJson
 * writes labelKey unconditionally.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_Player_AdDisclaimer_AdTypeJsonAdapter(moshi: Moshi) :
    JsonAdapter<Configurations.Player.AdDisclaimer.AdType>() {
  private val options: JsonReader.Options = JsonReader.Options.of("labelKey")

  private val labelKeyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "labelKey")

  @Volatile
  private var constructorRef: Constructor<Configurations.Player.AdDisclaimer.AdType>? = null

  override fun fromJson(reader: JsonReader): Configurations.Player.AdDisclaimer.AdType? {
    var labelKey: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A labelKey of JSON null throws via JsonUtil.unexpectedNull instead of counting as
          // present, and unknown keys around it are skipped.
          labelKey = labelKeyAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("labelKey",
              "labelKey", reader)
          mask0 = 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return Configurations.Player.AdDisclaimer.AdType(
          labelKey = labelKey as String
      )
    }
    // Taken when labelKey is absent: mask stays -1 and labelKey is passed as null, so bit 0 makes
    // the constructor fall back to the declared default. The lookup is stored in constructorRef,
    // so later calls skip the reflection.
    val localConstructor: Constructor<Configurations.Player.AdDisclaimer.AdType> =
        this.constructorRef ?:
        Configurations.Player.AdDisclaimer.AdType::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    return localConstructor.newInstance(
        labelKey,
        mask0,
        null
    )
  }

  /**
   * Throws on a null value; wrap the adapter with nullSafe() to emit JSON null instead.
   */
  override fun toJson(writer: JsonWriter, value_: Configurations.Player.AdDisclaimer.AdType?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("labelKey")
    labelKeyAdapter.toJson(writer, value_.labelKey)
    writer.endObject()
  }

  public override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("Configurations.Player.AdDisclaimer.AdType").append(')') }
}
