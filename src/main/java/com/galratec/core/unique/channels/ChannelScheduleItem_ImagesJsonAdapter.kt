/*
 * Maps ChannelScheduleItem.Images to and from a JSON object whose keys, such as "16-9" or
 * "LINEAR_3_4-SEASON", are not valid Kotlin identifiers, so each key pairs with a differently
 * named String property. fromJson and toJson use the same key order and one shared String adapter.
 * No field is required: every property is null when its key is missing, and unknown keys are
 * skipped.
 */
package com.galratec.core.unique.channels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ChannelScheduleItem_ImagesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChannelScheduleItem.Images>() {
  /**
   * Each key's position is its branch number in fromJson: "16-9" is 0 and
   * "ASSET_LAND_TREATMENT_4K" is 7. A new key therefore goes at the end, or every later branch
   * must be renumbered.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("16-9", "16-9-SERIES", "16-9-SEASON",
      "LINEAR_3_4", "LINEAR_3_4-SEASON", "TITLE_TREATMENT", "TITLE_TREATMENT-SERIES",
      "ASSET_LAND_TREATMENT_4K")

  /**
   * One adapter serves all eight properties; "sixteenByNine" only labels it in Moshi error
   * messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sixteenByNine")

  /**
   * Capacity 48 is the exact output length: 21 + 26 + 1.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ChannelScheduleItem.Images").append(')')
  }

  override fun fromJson(reader: JsonReader): ChannelScheduleItem.Images {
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
      // Keys match exactly as spelled, so a differently cased key such as "16-9-series" counts as
      // unknown and is skipped.
      when (reader.selectName(options)) {
        0 -> {
          sixteenByNine = stringAdapter.fromJson(reader)
        }
        1 -> {
          sixteenByNineSeries = stringAdapter.fromJson(reader)
        }
        2 -> {
          sixteenByNineSeason = stringAdapter.fromJson(reader)
        }
        3 -> {
          linearThreeByFour = stringAdapter.fromJson(reader)
        }
        4 -> {
          linearThreeByFourSeason = stringAdapter.fromJson(reader)
        }
        5 -> {
          titleTreatment = stringAdapter.fromJson(reader)
        }
        6 -> {
          titleTreatmentSeries = stringAdapter.fromJson(reader)
        }
        7 -> {
          assetLandTreatment4K = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChannelScheduleItem.Images(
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

  /**
   * Writes all eight keys with their JSON spellings, not the property names, so the output can be
   * read back by fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: ChannelScheduleItem.Images?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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
}
