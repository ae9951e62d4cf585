/*
 * Converts DynamicContentRating to and from a JSON object of four optional string fields. While
 * reading, it uses a bit mask to record whether the two defaulted fields, targetAudiencePictogram
 * and contentPictogram, appeared. If both did, it calls the constructor directly. Otherwise it
 * calls the defaults constructor by reflection, so that absent fields take their declared
 * defaults. Writing emits all four names regardless.
 */
package com.dortano.feature.contentratings.model

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class DynamicContentRatingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DynamicContentRating>() {
  private val options: JsonReader.Options = JsonReader.Options.of("description", "abbreviation",
      "targetAudiencePictogram", "contentPictogram")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  @Volatile
  private var constructorCache: Constructor<DynamicContentRating>? = null

  public override fun fromJson(reader: JsonReader): DynamicContentRating {
    var description: String? = null
    var abbreviation: String? = null
    var targetAudiencePictogram: String? = null
    var contentPictogram: String? = null
    // Starts with all 32 bits set. Clearing bit 2 marks targetAudiencePictogram as present, and
    // clearing bit 3 marks contentPictogram as present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> description = stringAdapter.fromJson(reader)
        1 -> abbreviation = stringAdapter.fromJson(reader)
        // The bit is cleared even when the value is JSON null, so an explicit null replaces the
        // default instead of falling back to it.
        2 -> {
          targetAudiencePictogram = stringAdapter.fromJson(reader)
          // $mask 0xfffffffb
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          contentPictogram = stringAdapter.fromJson(reader)
          // $mask 0xfffffff7
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with only contentPictogram present, mask0 is 0xfffffff7 rather than 0xfffffff3. The
    // reflective path then runs with bit 2 still set, and targetAudiencePictogram takes its
    // default.
    return if (mask0 == 0xfffffff3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      DynamicContentRating(
          description = description,
          abbreviation = abbreviation,
          targetAudiencePictogram = targetAudiencePictogram,
          contentPictogram = contentPictogram
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<DynamicContentRating> = this.constructorCache ?:
          DynamicContentRating::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      // The trailing null fills the marker parameter. description and abbreviation are passed as
      // read, and they are null when absent.
      localConstructor.newInstance(
          description,
          abbreviation,
          targetAudiencePictogram,
          contentPictogram,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: DynamicContentRating?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("abbreviation")
    stringAdapter.toJson(writer, value_.abbreviation)
    writer.name("targetAudiencePictogram")
    stringAdapter.toJson(writer, value_.targetAudiencePictogram)
    writer.name("contentPictogram")
    stringAdapter.toJson(writer, value_.contentPictogram)
    writer.endObject()
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DynamicContentRating").append(')') }
}
