/*
 * Converts PreviewDto to and from a JSON object with the keys providerVariantId, type and
 * ageRating. fromJson fills one local per recognised key and skips all others. It never fails on a
 * missing key, since every field is nullable. toJson writes the three keys in a fixed order and
 * passes the nested age rating to the AgeRatingDto adapter that Moshi provides.
 */
package com.dortano.backend.browse.dto.tileoverlay

import com.dortano.backend.browse.dto.AgeRatingDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

internal class PreviewDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PreviewDto?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("providerVariantId", "type", "ageRating")
    /**
     * This adapter serves both providerVariantId and type, because both are nullable strings.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "providerVariantId")
    private val ageRatingAdapter: JsonAdapter<AgeRatingDto?> =
        moshi.adapter<AgeRatingDto?>(AgeRatingDto::class.java, emptySet(), "ageRating")
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): PreviewDto {
        var providerVariantId: String? = null
        var type: String? = null
        var ageRating: AgeRatingDto? = null

      reader.beginObject()
      while (reader.hasNext()) {
        // The indices follow the options order: 0 is providerVariantId, 1 is type, 2 is ageRating,
        // and -1 is any other key.
        when (reader.selectName(this.options)) {
          0 -> providerVariantId = stringAdapter.fromJson(reader)
          1 -> type = stringAdapter.fromJson(reader)
          2 -> ageRating = ageRatingAdapter.fromJson(reader)
          -1 -> {
            // skipName drops the unknown key and skipValue drops its whole value, nested objects
            // included, so the loop resumes at the next key.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      return PreviewDto(
          providerVariantId = providerVariantId,
          type = type,
          ageRating = ageRating,
      )
}
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: PreviewDto?) {
        if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("providerVariantId")
    stringAdapter.toJson(writer, value_.providerVariantId)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("ageRating")
    ageRatingAdapter.toJson(writer, value_.ageRating)
    writer.endObject()
    }
    override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("PreviewDto").append(')')
    }
}
