/*
 * Reads and writes BelnoVanEntity.Experiment as a JSON object with two required string keys, name
 * and target. Unknown keys are skipped. Either key being null or missing ends the read with an
 * exception.
 */
package com.dortano.feature.abtesting.entity

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("RedundantVisibilityModifier")
public class BelnoVanEntity_ExperimentJsonAdapter(moshi: Moshi) :
    JsonAdapter<BelnoVanEntity.Experiment>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "target")

  /**
   * One string adapter serves both keys, because both properties are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")


  override fun fromJson(reader: JsonReader): BelnoVanEntity.Experiment {
    var name: String? = null
    var target: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("name", "name",
              reader)
        }
        1 -> {
          target = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("target", "target",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Each check below names the absent key, and name is checked before target.
    reader.endObject()
    return BelnoVanEntity.Experiment(
        name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
        target = target ?: throw JsonUtil.missingProperty("target", "target", reader)
    )
  }


  /**
   * A null value throws. Otherwise name and target are written through the shared string adapter.
   */
  override fun toJson(writer: JsonWriter, value: BelnoVanEntity.Experiment?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("target")
    stringAdapter.toJson(writer, value.target)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("BelnoVanEntity.Experiment").append(')')
  }
}
