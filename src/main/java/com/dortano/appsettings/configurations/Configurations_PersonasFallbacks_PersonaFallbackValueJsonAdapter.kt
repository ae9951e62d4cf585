/*
 * Converts JSON objects with the keys talviTia, profileNameLabel and disableBingeAutoplay to and
 * from Configurations.PersonasFallbacks.PersonaFallbackValue through Moshi. fromJson reads the
 * object once and keeps each value in a local. It clears one mask bit for each key it reads, and
 * the mask then decides between calling the Kotlin constructor directly and calling a reflectively
 * found defaults constructor. toJson writes all three keys in a fixed order.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_PersonasFallbacks_PersonaFallbackValueJsonAdapter(moshi: Moshi) :
    JsonAdapter<Configurations.PersonasFallbacks.PersonaFallbackValue>() {
  /**
   * Index order here must match the branches in fromJson: 0 talviTia, 1 profileNameLabel, 2
   * disableBingeAutoplay.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("talviTia", "profileNameLabel",
      "disableBingeAutoplay")

  /**
   * One String adapter serves both talviTia and profileNameLabel, because both keys hold strings.
   */
  private val talviTiaAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "talviTia")

  private val disableBingeAutoplayAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "disableBingeAutoplay")

  @Volatile
  private var constructorRef:
      Constructor<Configurations.PersonasFallbacks.PersonaFallbackValue>? = null

  override fun fromJson(reader: JsonReader): Configurations.PersonasFallbacks.PersonaFallbackValue? {
    var talviTia: String? = null
    var profileNameLabel: String? = null
    // false only fills the primitive slot; if the key is absent, its mask bit stays set and the
    // defaults constructor ignores this value.
    var disableBingeAutoplay: Boolean? = false
    // -1 has every bit set, and reading the key at options index n clears bit n, so any bit left
    // set marks an absent key.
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
          // A key present with JSON null throws via JsonUtil.unexpectedNull instead of storing
          // null; if a key is repeated, its later value overwrites the earlier one.
          talviTia = talviTiaAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("talviTia", "talviTia", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          profileNameLabel = talviTiaAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("profileNameLabel", "profileNameLabel", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          disableBingeAutoplay = disableBingeAutoplayAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("disableBingeAutoplay", "disableBingeAutoplay", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the low three bits cleared, meaning all three keys were present.
    // Example: with only talviTia present the mask is 0xfffffffe and the default path runs
    // instead.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return Configurations.PersonasFallbacks.PersonaFallbackValue(
          talviTia = talviTia as String,
          profileNameLabel = profileNameLabel as String,
          disableBingeAutoplay = disableBingeAutoplay!!
      )
    }
    // Reached when a key is missing: talviTia plus disableBingeAutoplay gives mask 0xfffffffa, and
    // the still-set bit 1 makes the constructor use profileNameLabel's declared default.
    val localConstructor: Constructor<Configurations.PersonasFallbacks.PersonaFallbackValue> =
        this.constructorRef ?:
        Configurations.PersonasFallbacks.PersonaFallbackValue::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    return localConstructor.newInstance(
        talviTia,
        profileNameLabel,
        disableBingeAutoplay,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: Configurations.PersonasFallbacks.PersonaFallbackValue?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("talviTia")
    talviTiaAdapter.toJson(writer, value_.talviTia)
    writer.name("profileNameLabel")
    talviTiaAdapter.toJson(writer, value_.profileNameLabel)
    writer.name("disableBingeAutoplay")
    disableBingeAutoplayAdapter.toJson(writer, value_.disableBingeAutoplay)
    writer.endObject()
  }

  public override fun toString(): String = buildString(75) {
      append("GeneratedJsonAdapter(").append("Configurations.PersonasFallbacks.PersonaFallbackValue").append(')') }
}
