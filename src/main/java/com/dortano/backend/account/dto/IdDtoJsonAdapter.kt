/*
 * Converts IdDto to and from a JSON object with five keys, four of them required. fromJson
 * collects each key into a nullable local and throws at once when a required key holds null. After
 * endObject it throws for any required key that never appeared. Only consentmanagement may be
 * absent or null. Nested objects go to the adapter Moshi resolves for their type, and both string
 * keys share one adapter. toJson writes all five keys in the order of options.
 */
package com.dortano.backend.account.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

internal class IdDtoJsonAdapter(moshi: Moshi) : JsonAdapter<IdDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("aliases", "obfuscatedids",
      "consentmanagement", "profileid", "trackingid")

  private val aliasesDtoAdapter: JsonAdapter<AliasesDto?> =
      moshi.adapter(AliasesDto::class.java, emptySet(), "aliases")

  private val obfuscatedIdsDtoAdapter: JsonAdapter<ObfuscatedIdsDto?> =
      moshi.adapter(ObfuscatedIdsDto::class.java, emptySet(), "obfuscatedIds")

  private val consentManagementDtoAdapter: JsonAdapter<ConsentManagementDto?> =
      moshi.adapter(ConsentManagementDto::class.java, emptySet(), "consentManagement")

  /**
   * Typed as non-null String, but each use is followed by an elvis throw, so a null read never
   * reaches a String property. It serves both profileid and trackingid.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "profileId")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): IdDto? {
    var aliases: AliasesDto? = null
    var obfuscatedIds: ObfuscatedIdsDto? = null
    var consentManagement: ConsentManagementDto? = null
    var profileId: String? = null
    var trackingId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null value fails here through JsonUtil.unexpectedNull, which is given the
        // property and its JSON key. This is separate from the missing-key failure after the loop.
        0 -> aliases = aliasesDtoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("aliases",
            "aliases", reader)
        1 -> obfuscatedIds = obfuscatedIdsDtoAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("obfuscatedIds", "obfuscatedids", reader)
        // The one branch with no elvis throw: a null or absent value leaves consentManagement
        // null.
        2 -> consentManagement = consentManagementDtoAdapter.fromJson(reader)
        3 -> profileId = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("profileId",
            "profileid", reader)
        4 -> trackingId = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("trackingId",
            "trackingid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required checks run only after the whole object is consumed, and in argument order, so
    // the first missing key in that order is the one reported. For example, an input with only
    // trackingid fails on aliases.
    return IdDto(
        aliases = aliases ?: throw JsonUtil.missingProperty("aliases", "aliases", reader),
        obfuscatedIds = obfuscatedIds ?: throw JsonUtil.missingProperty("obfuscatedIds",
            "obfuscatedids", reader),
        consentManagement = consentManagement,
        profileId = profileId ?: throw JsonUtil.missingProperty("profileId", "profileid", reader),
        trackingId = trackingId ?: throw JsonUtil.missingProperty("trackingId", "trackingid", reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, `value_`: IdDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aliases")
    aliasesDtoAdapter.toJson(writer, value_.aliases)
    writer.name("obfuscatedids")
    obfuscatedIdsDtoAdapter.toJson(writer, value_.obfuscatedIds)
    writer.name("consentmanagement")
    consentManagementDtoAdapter.toJson(writer, value_.consentManagement)
    writer.name("profileid")
    stringAdapter.toJson(writer, value_.profileId)
    writer.name("trackingid")
    stringAdapter.toJson(writer, value_.trackingId)
    writer.endObject()
  }

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(")
        .append("IdDto")
        .append(')')
    }
}
