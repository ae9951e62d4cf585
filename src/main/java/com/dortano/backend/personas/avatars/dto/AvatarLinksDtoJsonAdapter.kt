/*
 * Reads and writes AvatarLinksDto as a JSON object with the keys FranchiseLogo and
 * AvatarBottomClipped, both optional. A single LinkDto adapter from Moshi handles both entries.
 * fromJson ignores other keys and never throws for a missing entry, and toJson always writes both
 * keys, passing a null entry to that adapter.
 */
package com.dortano.backend.personas.avatars.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Auto-generated JSON adapter for [AvatarLinksDto].
 *
 * This adapter serializes and deserializes the [AvatarLinksDto] object
 * to and from JSON.
 */
internal class AvatarLinksDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AvatarLinksDto>() {
  /**
   * Matching is case-sensitive, so a lowercase "franchiseLogo" key is skipped as unknown and
   * leaves the field null.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("FranchiseLogo",
      "AvatarBottomClipped")

  /**
   * The "franchiseLogo" label is only the lookup name; the same instance also serves
   * avatarBottomClipped.
   */
  private val linkDtoAdapter: JsonAdapter<AvatarLinksDto.LinkDto?> =
      moshi.adapter(AvatarLinksDto.LinkDto::class.java, emptySet(), "franchiseLogo")

  override fun fromJson(reader: JsonReader): AvatarLinksDto {
    var franchiseLogo: AvatarLinksDto.LinkDto? = null
    var avatarBottomClipped: AvatarLinksDto.LinkDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> franchiseLogo = linkDtoAdapter.fromJson(reader)
        1 -> avatarBottomClipped = linkDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AvatarLinksDto(
        franchiseLogo = franchiseLogo,
        avatarBottomClipped = avatarBottomClipped
    )
  }

  override fun toJson(writer: JsonWriter, value_: AvatarLinksDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("FranchiseLogo")
    linkDtoAdapter.toJson(writer, value_.franchiseLogo)
    writer.name("AvatarBottomClipped")
    linkDtoAdapter.toJson(writer, value_.avatarBottomClipped)
    writer.endObject()
  }

  /**
   * Capacity 36 is 21 prefix characters, 14 for the class name and 1 parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AvatarLinksDto").append(')')
    }
}
