/*
 * Reads and writes UpNextTimeData, whose two Long fields are both required. A JSON null fails at
 * once through unexpectedNull. A key that never appears fails after endObject through
 * missingProperty, so a partial object never produces an entity. Unknown keys are skipped.
 */
package com.dortano.feature.chromecast.entity

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpNextTimeDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpNextTimeData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("startedAtMsUtc",
      "endsAtMsUtc")

  /**
   * One adapter for the primitive long type serves both fields.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "startedAtMsUtc")

  public override fun fromJson(reader: JsonReader): UpNextTimeData {
    // These locals are nullable so that null can mark a key not yet seen; the entity's own
    // properties are not nullable.
    var startedAtMsUtc: Long? = null
    var endsAtMsUtc: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          startedAtMsUtc = longAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("startedAtMsUtc", "startedAtMsUtc", reader)
        }
        1 -> {
          endsAtMsUtc = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("endsAtMsUtc",
              "endsAtMsUtc", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"startedAtMsUtc":5} gets through the loop, but building the entity throws
    // missingProperty for endsAtMsUtc after the whole object has been consumed.
    return UpNextTimeData(
        startedAtMsUtc = startedAtMsUtc ?: throw JsonUtil.missingProperty("startedAtMsUtc",
            "startedAtMsUtc", reader),
        endsAtMsUtc = endsAtMsUtc ?: throw JsonUtil.missingProperty("endsAtMsUtc", "endsAtMsUtc", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UpNextTimeData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startedAtMsUtc")
    longAdapter.toJson(writer, value_.startedAtMsUtc)
    writer.name("endsAtMsUtc")
    longAdapter.toJson(writer, value_.endsAtMsUtc)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("UpNextTimeData").append(')') }
}
