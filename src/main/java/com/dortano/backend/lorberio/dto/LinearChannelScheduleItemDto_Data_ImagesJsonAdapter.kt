/*
 * Converts LinearChannelScheduleItemDto.Data.Images to and from JSON with Moshi's streaming reader
 * and writer. All eight fields are strings, so one delegate String adapter handles every field.
 * fromJson maps each key through the options table to a local variable and builds Images after the
 * object closes. Because no field is required, an empty object {} produces an Images with all
 * eight values null. toJson writes every key in the same fixed order.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@OptIn(ExperimentalStdlibApi::class)
public class LinearChannelScheduleItemDto_Data_ImagesJsonAdapter(moshi: Moshi) :
    JsonAdapter<LinearChannelScheduleItemDto.Data.Images>() {
  /**
   * The order of these keys defines the indexes 0 to 7 used by the when branches below, so the two
   * must stay aligned. The names include hyphens and suffixes such as -SERIES, and they must match
   * the JSON exactly.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("16-9",
      "16-9-SERIES",
      "16-9-SEASON",
      "LINEAR_3_4",
      "LINEAR_3_4-SEASON",
      "TITLE_TREATMENT",
      "TITLE_TREATMENT-SERIES",
      "ASSET_LAND_TREATMENT_4K")

  /**
   * One adapter is shared by all eight fields. "sixteenByNine" is only the field label used in
   * error messages.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "sixteenByNine")

  public override fun fromJson(reader: JsonReader):
      LinearChannelScheduleItemDto.Data.Images? {
    // Locals start as null, so any image key that is absent stays null in the result.
    var sixteenByNine: String? = null
    var sixteenByNineSeries: String? = null
    var sixteenByNineSeason: String? = null
    var linearThreeByFour: String? = null
    var linearThreeByFourSeason: String? = null
    var titleTreatment: String? = null
    var titleTreatmentSeries: String? = null
    var assetLandTreatment4K: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unlisted key gives -1 and is skipped. A JSON null or a repeated key simply stores the
      // last value read, with no error.
      when (reader.selectName(options)) {
        0 -> sixteenByNine = stringAdapter.fromJson(reader)
        1 -> sixteenByNineSeries = stringAdapter.fromJson(reader)
        2 -> sixteenByNineSeason = stringAdapter.fromJson(reader)
        3 -> linearThreeByFour = stringAdapter.fromJson(reader)
        4 -> linearThreeByFourSeason = stringAdapter.fromJson(reader)
        5 -> titleTreatment = stringAdapter.fromJson(reader)
        6 -> titleTreatmentSeries = stringAdapter.fromJson(reader)
        7 -> assetLandTreatment4K = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Nothing here throws for missing keys, unlike the type check in the Data adapter.
    return LinearChannelScheduleItemDto.Data.Images(
        sixteenByNine = sixteenByNine,
        sixteenByNineSeries = sixteenByNineSeries,
        sixteenByNineSeason = sixteenByNineSeason,
        linearThreeByFour = linearThreeByFour,
        linearThreeByFourSeason = linearThreeByFourSeason,
        titleTreatment = titleTreatment,
        titleTreatmentSeries = titleTreatmentSeries,
        assetLandTreatment4K = assetLandTreatment4K
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: LinearChannelScheduleItemDto.Data.Images?) {
    // Writing a null Images directly throws. The Data adapter's imagesAdapter must come from Moshi
    // in a null-tolerant form for Data.images to be null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eight names are written even for null values. The writer's serializeNulls setting
    // decides whether those nulls are kept.
    writer.beginObject()
    writer.name("16-9")
    stringAdapter.toJson(writer, value_.sixteenByNine)
    writer.name("16-9-SERIES")
    stringAdapter.toJson(writer, value_.sixteenByNineSeries)
    writer.name("16-9-SEASON")
    stringAdapter.toJson(writer, value_.sixteenByNineSeason)
    writer.name("LINEAR_3_4")
    stringAdapter.toJson(writer, value_.linearThreeByFour)
    writer.name("LINEAR_3_4-SEASON")
    stringAdapter.toJson(writer, value_.linearThreeByFourSeason)
    writer.name("TITLE_TREATMENT")
    stringAdapter.toJson(writer, value_.titleTreatment)
    writer.name("TITLE_TREATMENT-SERIES")
    stringAdapter.toJson(writer, value_.titleTreatmentSeries)
    writer.name("ASSET_LAND_TREATMENT_4K")
    stringAdapter.toJson(writer, value_.assetLandTreatment4K)
    writer.endObject()
  }

  /**
   * 62 is the exact length: 21 characters for the prefix, 40 for
   * "LinearChannelScheduleItemDto.Data.Images" and 1 for ")".
   */
  public override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("LinearChannelScheduleItemDto.Data.Images")
      .append(')') }
}
