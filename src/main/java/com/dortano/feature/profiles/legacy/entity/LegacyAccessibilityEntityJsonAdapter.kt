/*
 * Converts LegacyAccessibilityEntity to and from a JSON object with seven keys. fromJson reads the
 * keys in any order, hands each value to one of four shared adapters, skips unknown keys, and
 * passes all seven locals straight to the constructor. toJson writes every key in a fixed order
 * using the same adapters.
 */
package com.dortano.feature.profiles.legacy.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class LegacyAccessibilityEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LegacyAccessibilityEntity>() {
  /**
   * A key's index in this list equals its branch number in fromJson, so reordering the keys here
   * needs the same change there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("language", "subtitleLanguage",
      "subtitleDetails", "closedCaptions", "audioDescription", "audioPreferredLanguages",
      "subtitlesPreferredLanguages")

  /**
   * Shared by language and subtitleLanguage; because it is typed nullable, a JSON null is stored
   * as null rather than rejected.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "language")

  private val subtitleDetailsAdapter: JsonAdapter<LegacySubtitleDetailsEntity?> =
      moshi.adapter(LegacySubtitleDetailsEntity::class.java, emptySet(), "subtitleDetails")

  /**
   * javaObjectType requests the boxed Boolean, so the adapter can return null for closedCaptions
   * and audioDescription.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "closedCaptions")

  /**
   * Built from List<String> as a parameterized type so that the elements are read as strings; it
   * serves both language lists.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "audioPreferredLanguages")

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("LegacyAccessibilityEntity").append(')') }

  public override fun fromJson(reader: JsonReader): LegacyAccessibilityEntity {
    var language: String? = null
    var subtitleLanguage: String? = null
    var subtitleDetails: LegacySubtitleDetailsEntity? = null
    var closedCaptions: Boolean? = null
    var audioDescription: Boolean? = null
    var audioPreferredLanguages: List<String>? = null
    var subtitlesPreferredLanguages: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> language = stringAdapter.fromJson(reader)
        1 -> subtitleLanguage = stringAdapter.fromJson(reader)
        2 -> subtitleDetails = subtitleDetailsAdapter.fromJson(reader)
        3 -> closedCaptions = booleanAdapter.fromJson(reader)
        4 -> audioDescription = booleanAdapter.fromJson(reader)
        5 -> audioPreferredLanguages = listOfStringAdapter.fromJson(reader)
        6 -> subtitlesPreferredLanguages = listOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No property has a default, so no mask or reflective constructor is needed: a missing key and
    // a key sent as null both leave null.
    return LegacyAccessibilityEntity(
        language = language,
        subtitleLanguage = subtitleLanguage,
        subtitleDetails = subtitleDetails,
        closedCaptions = closedCaptions,
        audioDescription = audioDescription,
        audioPreferredLanguages = audioPreferredLanguages,
        subtitlesPreferredLanguages = subtitlesPreferredLanguages
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LegacyAccessibilityEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether null entries appear in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.name("subtitleLanguage")
    stringAdapter.toJson(writer, value_.subtitleLanguage)
    writer.name("subtitleDetails")
    subtitleDetailsAdapter.toJson(writer, value_.subtitleDetails)
    writer.name("closedCaptions")
    booleanAdapter.toJson(writer, value_.closedCaptions)
    writer.name("audioDescription")
    booleanAdapter.toJson(writer, value_.audioDescription)
    writer.name("audioPreferredLanguages")
    listOfStringAdapter.toJson(writer, value_.audioPreferredLanguages)
    writer.name("subtitlesPreferredLanguages")
    listOfStringAdapter.toJson(writer, value_.subtitlesPreferredLanguages)
    writer.endObject()
  }
}
