/*
 * Converts ProfileDto to and from a JSON object holding a nested firstpartydata object and an
 * appexperience object. Each nested value is handed to the adapter Moshi resolves for its type, so
 * the nested keys are read and written there, not here. Both fields are optional, and a missing
 * key leaves its field null.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class GetFirstPartyDataResponse_ProfileDtoJsonAdapter(moshi: Moshi) :
  JsonAdapter<GetFirstPartyDataResponse.ProfileDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("firstpartydata", "appexperience")

  private val firstPartyDataDtoAdapter: JsonAdapter<GetFirstPartyDataResponse.FirstPartyDataDto?> =
      moshi.adapter(GetFirstPartyDataResponse.FirstPartyDataDto::class.java, emptySet(),
      "firstPartyData")

  private val appExperienceDtoAdapter: JsonAdapter<GetFirstPartyDataResponse.AppExperienceDto?> =
      moshi.adapter(GetFirstPartyDataResponse.AppExperienceDto::class.java, emptySet(),
      "appExperience")

  @Throws(IOException::class)
  public override fun fromJson(reader: JsonReader): GetFirstPartyDataResponse.ProfileDto? {
    var firstPartyData: GetFirstPartyDataResponse.FirstPartyDataDto? = null
    var appExperience: GetFirstPartyDataResponse.AppExperienceDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes 0 and 1 follow the key order in options. A key outside it gives -1 and is skipped,
      // name then value, so unknown fields in the input are ignored.
      when (reader.selectName(options)) {
        0 -> firstPartyData = firstPartyDataDtoAdapter.fromJson(reader)
        1 -> appExperience = appExperienceDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetFirstPartyDataResponse.ProfileDto(
        firstPartyData = firstPartyData,
        appExperience = appExperience
    )
  }

  @Throws(IOException::class)
  public override fun toJson(writer: JsonWriter,
      `value_`: GetFirstPartyDataResponse.ProfileDto?) {
    // Rejects a null top-level value instead of writing JSON null. A null nested field is still
    // passed on to its own adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstpartydata")
    firstPartyDataDtoAdapter.toJson(writer, value_.firstPartyData)
    writer.name("appexperience")
    appExperienceDtoAdapter.toJson(writer, value_.appExperience)
    writer.endObject()
  }

  /**
   * Capacity 58 equals 21 prefix characters plus 36 for the type name plus the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("GetFirstPartyDataResponse.ProfileDto")
          .append(')')
    }
}
