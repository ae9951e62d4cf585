/*
 * Converts FreeTierRoadblock to and from a JSON object with two integer fields,
 * frequencyIntervalInAppStarts and frequencyIntervalInDays. One int adapter serves both fields.
 * fromJson clears a mask bit for each key it sees and builds the object directly only when both
 * keys were present. Otherwise a cached reflected constructor fills the missing fields from their
 * defaults.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.dortano.appsettings.configurations.Configurations.FreeTierRoadblock
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_FreeTierRoadblockJsonAdapter(moshi: Moshi) : JsonAdapter<FreeTierRoadblock>() {
  private val options: JsonReader.Options = JsonReader.Options.of("frequencyIntervalInAppStarts",
      "frequencyIntervalInDays")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "frequencyIntervalInAppStarts")

  @Volatile
  private var constructorRef: Constructor<FreeTierRoadblock>? = null

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("Configurations.FreeTierRoadblock").append(')')
  }

  override fun fromJson(reader: JsonReader): FreeTierRoadblock {
    // These start at 0 rather than null because a missing value is still passed into a primitive
    // int parameter of the reflected constructor, and Constructor.newInstance rejects null for a
    // primitive; the placeholder 0 is ignored because its mask bit stays set.
    var frequencyIntervalInAppStarts: Int? = 0
    var frequencyIntervalInDays: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null fails here rather than becoming 0.
          frequencyIntervalInAppStarts = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("frequencyIntervalInAppStarts", "frequencyIntervalInAppStarts", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          frequencyIntervalInDays = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("frequencyIntervalInDays", "frequencyIntervalInDays", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Example: {"frequencyIntervalInDays": 7} leaves mask0 at 0xfffffffd, so the reflected path
    // runs with 0, 7 and a mask whose bit 0 selects the frequencyIntervalInAppStarts default.
    return if (mask0 == 0xfffffffc.toInt()) {
      FreeTierRoadblock(
        frequencyIntervalInAppStarts = frequencyIntervalInAppStarts!!.toInt(),
        frequencyIntervalInDays = frequencyIntervalInDays!!.toInt()
      )
    } else {
      // Some properties were absent: the synthetic constructor applies their defaults
      val localConstructor = constructorRef ?:
          FreeTierRoadblock::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it
        }
      localConstructor.newInstance(frequencyIntervalInAppStarts, frequencyIntervalInDays, mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: FreeTierRoadblock?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("frequencyIntervalInAppStarts")
    intAdapter.toJson(writer, value_.frequencyIntervalInAppStarts)
    writer.name("frequencyIntervalInDays")
    intAdapter.toJson(writer, value_.frequencyIntervalInDays)
    writer.endObject()
  }
}
