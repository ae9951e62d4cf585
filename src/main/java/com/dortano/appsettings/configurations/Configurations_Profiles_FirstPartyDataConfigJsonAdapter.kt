/*
 * Converts a FirstPartyDataConfig to and from a JSON object whose only key, "signUp", holds the
 * nested sign-up settings. The nested value is delegated to its own adapter. A one-bit mask
 * records whether the key was seen. That mask decides between the primary constructor and a cached
 * reflective constructor that supplies the default when the key is absent.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_Profiles_FirstPartyDataConfigJsonAdapter(
  moshi: Moshi,
) : com.squareup.moshi.JsonAdapter<Configurations.Profiles.FirstPartyDataConfig>() {
  /**
   * The JSON key "signUp" is the only name recognised. It fills the signupFPDConfig property, so
   * any other key goes to the skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("signUp")

  private val signupFPDConfigAdapter:
      com.squareup.moshi.JsonAdapter<Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig> =
      moshi.adapter<Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig>(Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig::class.java,
      emptySet(), "signupFPDConfig")

  @Volatile
  private var constructorRef: Constructor<Configurations.Profiles.FirstPartyDataConfig>? = null

  override fun fromJson(reader: JsonReader): Configurations.Profiles.FirstPartyDataConfig? {
    var signupFPDConfig0: Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          signupFPDConfig0 = signupFPDConfigAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("signupFPDConfig", "signUp", reader)
          // The mask is assigned directly rather than ANDed. With a single tracked bit, both give
          // 0xfffffffe from the starting -1, and a repeated key leaves the value unchanged.
          mask0 = 0xfffffffeL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "signUp" never appeared, the mask stays -1 and the reflective constructor applies the
    // property's default.
    if (mask0 == 0xfffffffeL.toInt()) {
      // All parameters with reflection-compatible Kotlin names are present
      return Configurations.Profiles.FirstPartyDataConfig(
        signupFPDConfig = signupFPDConfig0!!
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Configurations.Profiles.FirstPartyDataConfig::class.java.getDeclaredConstructor(Configurations.Profiles.FirstPartyDataConfig.SignupFPDConfig::class.java,
          Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(signupFPDConfig0, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Configurations.Profiles.FirstPartyDataConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    // The value is written under "signUp" instead of the property name, which keeps the output
    // readable by fromJson.
    writer.name("signUp")
    signupFPDConfigAdapter.toJson(writer, value.signupFPDConfig)
    writer.endObject()
  }

  public override fun toString(): String {
    // The capacity of 66 is 21 characters for the prefix, plus 44 for the type name, plus 1 for
    // the parenthesis.
    return buildString(66) {
      append("GeneratedJsonAdapter(").append("Configurations.Profiles.FirstPartyDataConfig").append(')')
       
    }
  }
}
