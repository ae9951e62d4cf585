/*
 * Converts JSON objects with a single advert key to and from Configurations.Player.AdDisclaimer,
 * passing the nested value to the adapter that moshi supplies for AdType. fromJson records in a
 * mask whether advert was seen, and uses it to pick either the direct constructor or a cached
 * reflective defaults constructor. toJson always writes advert.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_Player_AdDisclaimerJsonAdapter(moshi: Moshi) :
    JsonAdapter<Configurations.Player.AdDisclaimer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("advert")

  private val advertAdapter: JsonAdapter<Configurations.Player.AdDisclaimer.AdType> =
      moshi.adapter(Configurations.Player.AdDisclaimer.AdType::class.java, emptySet(), "advert")

  @Volatile
  private var constructorRef: Constructor<Configurations.Player.AdDisclaimer>? = null

  override fun fromJson(reader: JsonReader): Configurations.Player.AdDisclaimer? {
    var advert: Configurations.Player.AdDisclaimer.AdType? = null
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
          advert = advertAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("advert", "advert",
              reader)
          // With only one key, the mask can be set outright instead of clearing bit 0; the result,
          // 0xfffffffe, is the same either way.
          mask0 = 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return Configurations.Player.AdDisclaimer(
          advert = advert as Configurations.Player.AdDisclaimer.AdType
      )
    }
    // Only reached when advert is absent, so mask is still -1 and advert is null; the set bit 0
    // tells the defaults constructor to use advert's declared default.
    val localConstructor: Constructor<Configurations.Player.AdDisclaimer> = this.constructorRef ?:
        Configurations.Player.AdDisclaimer::class.java.getDeclaredConstructor(Configurations.Player.AdDisclaimer.AdType::class.java,
            Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    return localConstructor.newInstance(
        advert,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Configurations.Player.AdDisclaimer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("advert")
    advertAdapter.toJson(writer, value_.advert)
    writer.endObject()
  }

  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("Configurations.Player.AdDisclaimer").append(')') }
}
