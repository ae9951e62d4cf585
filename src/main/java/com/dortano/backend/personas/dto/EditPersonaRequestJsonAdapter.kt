/*
 * Converts EditPersonaRequest to and from a JSON object of three optional strings. The avatarId
 * property is read from and written to the JSON key avatarRef, which matches options index 1 and
 * the name toJson writes. One shared string adapter serves all three fields.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class EditPersonaRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditPersonaRequest>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("displayName", "avatarRef", "displayLanguage")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(
          String::class.java,
          setOf(),
          "displayName",
      )

  /**
   * Absent and null keys both leave a field null, so a parsed request cannot tell an omitted field
   * from one sent as null.
   */
  public override fun fromJson(reader: JsonReader): EditPersonaRequest {
    var displayName: String? = null
    var avatarId: String? = null
    var displayLanguage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          displayName = this.stringAdapter.fromJson(reader)
        }
        1 -> {
          avatarId = this.stringAdapter.fromJson(reader)
        }
        2 -> {
          displayLanguage = this.stringAdapter.fromJson(reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EditPersonaRequest(displayName, avatarId, displayLanguage)
  }

  /**
   * Writes all three names in options order and passes null fields to the adapter as they are;
   * renaming a key means changing it here and in options together.
   */
  public override fun toJson(writer: JsonWriter, value_: EditPersonaRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("avatarRef")
    stringAdapter.toJson(writer, value_.avatarId)
    writer.name("displayLanguage")
    stringAdapter.toJson(writer, value_.displayLanguage)
    writer.endObject()
  }

  public override fun toString(): String =
      buildString(40) { append("GeneratedJsonAdapter(").append("EditPersonaRequest").append(')') }
}
