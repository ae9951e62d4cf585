/*
 * Maps OptOutPreferencesEntity to a JSON object with keys nfl, nba and wnba, each holding a nested
 * consent object. All three keys share one nested adapter and all are optional, so fromJson never
 * throws for a missing key. Unknown keys are skipped, and toJson writes the three keys in a fixed
 * order.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OptOutPreferencesEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OptOutPreferencesEntity>() {
  /**
   * selectName returns 0, 1 or 2 for nfl, nba or wnba in the when below, so this order must stay
   * aligned with those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nfl", "nba", "wnba")

  private val sportsConsentEntityAdapter: JsonAdapter<SportsConsentEntity?> =
      moshi.adapter(SportsConsentEntity::class.java, emptySet(), "nfl")

  public override fun fromJson(reader: JsonReader): OptOutPreferencesEntity {
    // Starting at null means a key absent from the JSON, or given as null, leaves its field null.
    // A repeated key keeps its last value.
    var nfl: SportsConsentEntity? = null
    var nba: SportsConsentEntity? = null
    var wnba: SportsConsentEntity? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> nfl = sportsConsentEntityAdapter.fromJson(reader)
        1 -> nba = sportsConsentEntityAdapter.fromJson(reader)
        2 -> wnba = sportsConsentEntityAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OptOutPreferencesEntity(
        nfl = nfl,
        nba = nba,
        wnba = wnba
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OptOutPreferencesEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nfl")
    sportsConsentEntityAdapter.toJson(writer, value_.nfl)
    writer.name("nba")
    sportsConsentEntityAdapter.toJson(writer, value_.nba)
    writer.name("wnba")
    sportsConsentEntityAdapter.toJson(writer, value_.wnba)
    writer.endObject()
  }

  /**
   * 45 is the exact result length: 21 + 23 + 1.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("OptOutPreferencesEntity").append(')') }
}
