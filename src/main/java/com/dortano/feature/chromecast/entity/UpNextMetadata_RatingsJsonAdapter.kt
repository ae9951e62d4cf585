/*
 * Reads and writes UpNextMetadata.Ratings as a JSON object of four string fields and a list of
 * strings, and every field is optional. fromJson fills local variables key by key, skips unknown
 * names and constructs the entity once the object closes. A missing key or JSON null leaves the
 * property null. toJson writes all five names in the order of the options list.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UpNextMetadata_RatingsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpNextMetadata.Ratings>() {
  /**
   * The order matters: index 4 must stay pictograms to match the when branch in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("ageRating", "ageRatingPictogram", "ottCertificate",
      "ratingSystemLogo", "pictograms")

  /**
   * One string adapter serves all four text fields. Its declared type allows null, and each result
   * is stored without a null check.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "ageRating")

  /**
   * The adapter is requested for List<String>, while its declared type admits a null list and null
   * elements. Neither case is rejected here.
   */
  private val pictogramsAdapter: JsonAdapter<List<String?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "pictograms")

  public override fun fromJson(reader: JsonReader): UpNextMetadata.Ratings {
    var ageRating: String? = null
    var ageRatingPictogram: String? = null
    var ottCertificate: String? = null
    var ratingSystemLogo: String? = null
    var pictograms: List<String?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> ageRating = stringAdapter.fromJson(reader)
        1 -> ageRatingPictogram = stringAdapter.fromJson(reader)
        2 -> ottCertificate = stringAdapter.fromJson(reader)
        3 -> ratingSystemLogo = stringAdapter.fromJson(reader)
        // A repeated key overwrites the earlier value, so the last pictograms array in the object
        // wins.
        4 -> pictograms = pictogramsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UpNextMetadata.Ratings(
        ageRating = ageRating,
        ageRatingPictogram = ageRatingPictogram,
        ottCertificate = ottCertificate,
        ratingSystemLogo = ratingSystemLogo,
        pictograms = pictograms
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UpNextMetadata.Ratings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ageRating")
    stringAdapter.toJson(writer, value_.ageRating)
    writer.name("ageRatingPictogram")
    stringAdapter.toJson(writer, value_.ageRatingPictogram)
    writer.name("ottCertificate")
    stringAdapter.toJson(writer, value_.ottCertificate)
    writer.name("ratingSystemLogo")
    stringAdapter.toJson(writer, value_.ratingSystemLogo)
    writer.name("pictograms")
    pictogramsAdapter.toJson(writer, value_.pictograms)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("UpNextMetadata.Ratings").append(')') }
}
