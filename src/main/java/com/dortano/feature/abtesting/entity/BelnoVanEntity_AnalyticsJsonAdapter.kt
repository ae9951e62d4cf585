/*
 * Reads and writes BelnoVanEntity.Analytics as a JSON object whose only known key is experiments,
 * holding a string. Any other key is skipped. toJson writes just that key.
 */
package com.dortano.feature.abtesting.entity

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("RedundantVisibilityModifier")
public class BelnoVanEntity_AnalyticsJsonAdapter(moshi: Moshi) :
    JsonAdapter<BelnoVanEntity.Analytics>() {
  private val options: JsonReader.Options = JsonReader.Options.of("experiments")

  private val experimentsAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "experiments")


  override fun fromJson(reader: JsonReader): BelnoVanEntity.Analytics {
    var experiments: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Both an explicit null and a missing key make the read throw, so experiments is never
          // null in a parsed Analytics.
          experiments = experimentsAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("experiments", "experiments", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No constructor defaults take part, so there is no mask and no reflective path.
    return BelnoVanEntity.Analytics(
        experiments = experiments ?: throw JsonUtil.missingProperty("experiments", "experiments", reader)
    )
  }


  override fun toJson(writer: JsonWriter, value: BelnoVanEntity.Analytics?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("experiments")
    experimentsAdapter.toJson(writer, value.experiments)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("BelnoVanEntity.Analytics").append(')')
  }
}
