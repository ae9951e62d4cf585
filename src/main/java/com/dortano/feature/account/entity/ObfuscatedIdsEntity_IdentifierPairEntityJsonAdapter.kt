package com.dortano.feature.account.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ObfuscatedIdsEntity_IdentifierPairEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ObfuscatedIdsEntity.IdentifierPairEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("partyId", "profileId")

  /**
   * One string adapter serves both keys, even though it was obtained under the partyId name.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "partyId")

  public override fun fromJson(reader: JsonReader): ObfuscatedIdsEntity.IdentifierPairEntity {
    // No field is required, so an empty object {} yields a pair with both values null.
    var partyId: String? = null
    var profileId: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> partyId = stringAdapter.fromJson(reader)
        1 -> profileId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ObfuscatedIdsEntity.IdentifierPairEntity(
        partyId = partyId,
        profileId = profileId
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ObfuscatedIdsEntity.IdentifierPairEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("partyId")
    stringAdapter.toJson(writer, value_.partyId)
    writer.name("profileId")
    stringAdapter.toJson(writer, value_.profileId)
    writer.endObject()
  }

  /**
   * 62 is the exact output length: 21 for the prefix, 40 for the nested type name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("ObfuscatedIdsEntity.IdentifierPairEntity")
      .append(')') }
}
