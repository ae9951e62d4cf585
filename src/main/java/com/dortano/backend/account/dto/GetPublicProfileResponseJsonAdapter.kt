/*
 * Reads and writes GetPublicProfileResponse as an object with a single "profile" key, handing the
 * nested value to the adapter Moshi resolves for ProfileDto.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

internal class GetPublicProfileResponseJsonAdapter(moshi: Moshi) :
  JsonAdapter<GetPublicProfileResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("profile")

  private val profileDtoAdapter: JsonAdapter<ProfileDto?> =
      moshi.adapter(ProfileDto::class.java, emptySet(), "profile")

  @Throws(IOException::class)
  public override fun fromJson(reader: JsonReader): GetPublicProfileResponse? {
    // Stays null when the key is absent or when the ProfileDto adapter returns null for its value,
    // so an empty object gives a response with no profile.
    var profile: ProfileDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> profile = profileDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetPublicProfileResponse(
        profile = profile
    )
  }

  @Throws(IOException::class)
  public override fun toJson(writer: JsonWriter, `value_`: GetPublicProfileResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("profile")
    profileDtoAdapter.toJson(writer, value_.profile)
    writer.endObject()
  }

  /**
   * 46 is the exact built length: 21 prefix characters, 24 for the type name and 1 for ')'.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("GetPublicProfileResponse").append(')')
    }
}
