/*
 * Converts GetAvatarsResponse to and from a JSON object whose only member is avatars, an array of
 * AvatarDto. The list adapter is built once from the parameterized List<AvatarDto> type and
 * handles each element, so this class only walks the outer object.
 */
package com.dortano.backend.personas.avatars.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class GetAvatarsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetAvatarsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("avatars")

  private val listOfAvatarDtoAdapter: JsonAdapter<List<AvatarDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AvatarDto::class.java), emptySet(),
      "avatarList")

  /**
   * Capacity 40 is the exact length of the resulting text: 21 + 18 + 1 characters.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GetAvatarsResponse").append(')') }

  public override fun fromJson(reader: JsonReader): GetAvatarsResponse {
    var avatarList: List<AvatarDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit null array fails here with unexpectedNull. An absent avatars key gets past
        // the loop and fails later with missingProperty. An empty array is accepted as an empty
        // list.
        0 -> avatarList = this.listOfAvatarDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarList",
            "avatars", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetAvatarsResponse(
      avatarList = avatarList ?: throw Util.missingProperty("avatarList", "avatars", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GetAvatarsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("avatars")
    this.listOfAvatarDtoAdapter.toJson(writer, value_.avatarList)
    writer.endObject()
  }
}
