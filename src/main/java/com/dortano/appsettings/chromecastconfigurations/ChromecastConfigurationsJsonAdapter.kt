/*
 * Moshi adapter that reads and writes ChromecastConfigurations as a JSON object with one territory
 * string. fromJson records in a bit mask whether territory appeared. If it did, fromJson calls the
 * primary constructor directly. If it did not, fromJson calls Kotlin's default-arguments
 * constructor, found by reflection and cached in constructorRef. toJson always writes the
 * territory field.
 */
package com.dortano.appsettings.chromecastconfigurations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ChromecastConfigurationsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChromecastConfigurations>() {
  private val options: JsonReader.Options = JsonReader.Options.of("territory")

  private val territoryAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "territory")

  /**
   * Holds the reflective constructor after the first lookup; concurrent first calls may each look
   * it up, and whichever write lands last is kept.
   */
  @Volatile
  private var constructorRef: Constructor<ChromecastConfigurations>? = null

  override fun fromJson(reader: JsonReader): ChromecastConfigurations {
    var territory: String? = null
    // With all bits set, every parameter still takes its default; bit 0 belongs to territory.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          territory = territoryAdapter.fromJson(reader)
          if (territory == null) {
            throw Util.unexpectedNull("territory", "territory", reader)
          }

          mask0 = mask0 and 0x1.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // The mask equals -2 only when territory was read, so every argument is known and no defaults
    // are needed.
    if (mask0 == 0x1.inv()) {

      return ChromecastConfigurations(
          territory = territory as String
      )
    } else {
      // A mask still at -1 leaves bit 0 set, which tells the synthetic constructor to substitute
      // territory's default for the null passed in.
      val localConstructor = constructorRef
          ?: ChromecastConfigurations::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      val result = localConstructor.newInstance(
          territory,
          mask0,
          null)
      return result
    }
  }

  override fun toJson(writer: JsonWriter, value_: ChromecastConfigurations?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("territory")
    territoryAdapter.toJson(writer, value_.territory)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(46) {
      append("GeneratedJsonAdapter(").append("ChromecastConfigurations").append(')')
    }
  }
}
