/*
 * Converts FirstPartyDataDto to and from a JSON object with five lowercase string keys. fromJson
 * walks the object once, matching each key to a local by its index in options, then builds the
 * DTO. toJson writes the same keys in the same order. One nullable string adapter serves all five
 * fields, and none is required, so an empty object yields a DTO with every field null.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class GetFirstPartyDataResponse_FirstPartyDataDtoJsonAdapter(moshi: Moshi) :
  JsonAdapter<GetFirstPartyDataResponse.FirstPartyDataDto>() {
  /**
   * Key order here fixes the indexes that the when branches in fromJson match on, so inserting or
   * reordering a key means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("firstname", "lastname",
      "birthyear", "zipcode", "gender")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  @Throws(IOException::class)
  public override fun fromJson(reader: JsonReader): GetFirstPartyDataResponse.FirstPartyDataDto? {
    var firstName: String? = null
    var lastName: String? = null
    var birthYear: String? = null
    var zipcode: String? = null
    var gender: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a key not in options without consuming it, which is why that
      // branch skips the name before the value. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> firstName = stringAdapter.fromJson(reader)
        1 -> lastName = stringAdapter.fromJson(reader)
        2 -> birthYear = stringAdapter.fromJson(reader)
        3 -> zipcode = stringAdapter.fromJson(reader)
        4 -> gender = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetFirstPartyDataResponse.FirstPartyDataDto(
        firstName = firstName,
        lastName = lastName,
        birthYear = birthYear,
        zipcode = zipcode,
        gender = gender
    )
  }

  @Throws(IOException::class)
  public override fun toJson(writer: JsonWriter,
      `value_`: GetFirstPartyDataResponse.FirstPartyDataDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstname")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("lastname")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("birthyear")
    stringAdapter.toJson(writer, value_.birthYear)
    writer.name("zipcode")
    stringAdapter.toJson(writer, value_.zipcode)
    writer.name("gender")
    stringAdapter.toJson(writer, value_.gender)
    writer.endObject()
  }

  /**
   * Capacity 65 is the exact length: 21 for the prefix, 43 for the type name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("GetFirstPartyDataResponse.FirstPartyDataDto")
          .append(')')
    }
}
