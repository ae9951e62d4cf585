/*
 * Maps an object of nine optional string ids between JSON and Kotlin with Moshi, one field for
 * each key in options. fromJson accepts any subset of the keys, leaves absent ones null and
 * ignores unknown keys. Because no field is required, there is no mask and no reflective
 * constructor. toJson writes all nine keys in the same order, turning camelCase fields back into
 * their snake_case or lowercase JSON names.
 */
package com.dortano.backend.personas.dto

import com.dortano.backend.personas.dto.PersonaDto.ObfuscatedId
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PersonaDto_ObfuscatedIdJsonAdapter(moshi: Moshi) : JsonAdapter<ObfuscatedId>() {
  /**
   * Index i in this list is matched by branch i in fromJson. When adding a key, update both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("freewheel", "ad_profiler", "ad_smart",
      "adobe_analytics", "algolia", "braze", "conviva", "mparticle", "gaming")

  /**
   * One String adapter serves all nine fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "freewheel")

  public override fun toString(): String =
      buildString(45) {
        append("GeneratedJsonAdapter(").append("PersonaDto.ObfuscatedId").append(')')
      }

  public override fun fromJson(reader: JsonReader): ObfuscatedId {
    var freewheel: String? = null
    var adProfiler: String? = null
    var adSmart: String? = null
    var adobeAnalytics: String? = null
    var algolia: String? = null
    var braze: String? = null
    var conviva: String? = null
    var mparticle: String? = null
    var gaming: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key has both its name and its value skipped.
          reader.skipName()
          reader.skipValue()
        }
        // If a key repeats, the last value wins. A null result is stored without a check.
        0 -> freewheel = stringAdapter.fromJson(reader)
        1 -> adProfiler = stringAdapter.fromJson(reader)
        2 -> adSmart = stringAdapter.fromJson(reader)
        3 -> adobeAnalytics = stringAdapter.fromJson(reader)
        4 -> algolia = stringAdapter.fromJson(reader)
        5 -> braze = stringAdapter.fromJson(reader)
        6 -> conviva = stringAdapter.fromJson(reader)
        7 -> mparticle = stringAdapter.fromJson(reader)
        8 -> gaming = stringAdapter.fromJson(reader)
        else -> { }
      }
    }
    reader.endObject()
    // ad_profiler, ad_smart and adobe_analytics become camelCase properties, and mparticle becomes
    // mParticle.
    return ObfuscatedId(
      freewheel = freewheel,
      adProfiler = adProfiler,
      adSmart = adSmart,
      adobeAnalytics = adobeAnalytics,
      algolia = algolia,
      braze = braze,
      conviva = conviva,
      mParticle = mparticle,
      gaming = gaming,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ObfuscatedId?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("freewheel")
    stringAdapter.toJson(writer, value_.freewheel)
    writer.name("ad_profiler")
    stringAdapter.toJson(writer, value_.adProfiler)
    writer.name("ad_smart")
    stringAdapter.toJson(writer, value_.adSmart)
    writer.name("adobe_analytics")
    stringAdapter.toJson(writer, value_.adobeAnalytics)
    writer.name("algolia")
    stringAdapter.toJson(writer, value_.algolia)
    writer.name("braze")
    stringAdapter.toJson(writer, value_.braze)
    writer.name("conviva")
    stringAdapter.toJson(writer, value_.conviva)
    // mParticle is written back under the lowercase key it was read from.
    writer.name("mparticle")
    stringAdapter.toJson(writer, value_.mParticle)
    writer.name("gaming")
    stringAdapter.toJson(writer, value_.gaming)
    writer.endObject()
  }
}
