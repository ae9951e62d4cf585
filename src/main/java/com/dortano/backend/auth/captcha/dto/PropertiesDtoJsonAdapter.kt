/*
 * Converts PropertiesDto to and from a JSON object carrying one required captchaId string.
 * fromJson walks every key, keeps captchaId and skips the rest, then fails if the key never
 * appeared. toJson writes just that one key.
 */
package com.dortano.backend.auth.captcha.dto

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PropertiesDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PropertiesDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("captchaId")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "captchaId")

  override fun fromJson(reader: JsonReader): PropertiesDto {
    var captchaId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A captchaId that is present but null fails here, before any remaining keys are read, so
        // a later non-null duplicate cannot rescue it.
        0 -> captchaId = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("captchaId", "captchaId", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PropertiesDto(
        captchaId = captchaId ?: throw JsonUtil.missingProperty("captchaId", "captchaId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PropertiesDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("captchaId")
    stringAdapter.toJson(writer, value_.captchaId)
    writer.endObject()
  }

  /**
   * 35 matches the length of GeneratedJsonAdapter(PropertiesDto): 21 + 13 + 1.
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("PropertiesDto").append(')')
  }
}
