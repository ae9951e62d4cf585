/*
 * Converts AccessibilityDto to and from JSON with seven optional members. fromJson reads the
 * object key by key, sends each recognized name through the adapter for its type, and builds the
 * DTO once the object is closed. Nothing is required, so an empty object {} yields a DTO that is
 * all nulls. toJson emits all seven names in the same order whichever values are null. Four
 * delegate adapters are fetched from Moshi once and reused, and one string adapter and one list
 * adapter each serve two members.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class AccessibilityDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccessibilityDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("language", "subtitleLanguage",
      "subtitleDetails", "closedCaptions", "audioDescription", "audioPreferredLanguages",
      "subtitlesPreferredLanguages")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "language")

  private val subtitleDetailsDtoAdapter: JsonAdapter<SubtitleDetailsDto> =
      moshi.adapter(SubtitleDetailsDto::class.java, emptySet(), "subtitleDetails")

  /**
   * javaObjectType requests the boxed Boolean rather than the primitive, so the Boolean? members
   * can hold null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "closedCaptions")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "audioPreferredLanguages")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AccessibilityDto").append(')') }

  public override fun fromJson(reader: JsonReader): AccessibilityDto {
    var language: String? = null
    var subtitleLanguage: String? = null
    var subtitleDetails: SubtitleDetailsDto? = null
    var closedCaptions: Boolean? = null
    var audioDescription: Boolean? = null
    var audioPreferredLanguages: List<String>? = null
    var subtitlesPreferredLanguages: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Option indexes follow the order of names in options, so 3 and 4 both use the boolean
      // adapter and 5 and 6 both use the list adapter. Reordering that list means renumbering
      // these branches.
      when (reader.selectName(this.options)) {
        // Unlike the required-member adapters in this package, no result is checked here, so a
        // JSON null simply leaves the field null.
        0 -> language = this.stringAdapter.fromJson(reader)
        1 -> subtitleLanguage = this.stringAdapter.fromJson(reader)
        2 -> subtitleDetails = this.subtitleDetailsDtoAdapter.fromJson(reader)
        3 -> closedCaptions = this.booleanAdapter.fromJson(reader)
        4 -> audioDescription = this.booleanAdapter.fromJson(reader)
        5 -> audioPreferredLanguages = this.listOfStringAdapter.fromJson(reader)
        6 -> subtitlesPreferredLanguages = this.listOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AccessibilityDto(
      language = language,
      subtitleLanguage = subtitleLanguage,
      subtitleDetails = subtitleDetails,
      closedCaptions = closedCaptions,
      audioDescription = audioDescription,
      audioPreferredLanguages = audioPreferredLanguages,
      subtitlesPreferredLanguages = subtitlesPreferredLanguages
    )
  }

  /**
   * This method names every member unconditionally, and whether null values actually appear in the
   * output is left to the writer and the delegate adapters.
   */
  public override fun toJson(writer: JsonWriter, value_: AccessibilityDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("language")
    this.stringAdapter.toJson(writer, value_.language)
    writer.name("subtitleLanguage")
    this.stringAdapter.toJson(writer, value_.subtitleLanguage)
    writer.name("subtitleDetails")
    this.subtitleDetailsDtoAdapter.toJson(writer, value_.subtitleDetails)
    writer.name("closedCaptions")
    this.booleanAdapter.toJson(writer, value_.closedCaptions)
    writer.name("audioDescription")
    this.booleanAdapter.toJson(writer, value_.audioDescription)
    writer.name("audioPreferredLanguages")
    this.listOfStringAdapter.toJson(writer, value_.audioPreferredLanguages)
    writer.name("subtitlesPreferredLanguages")
    this.listOfStringAdapter.toJson(writer, value_.subtitlesPreferredLanguages)
    writer.endObject()
  }
}
