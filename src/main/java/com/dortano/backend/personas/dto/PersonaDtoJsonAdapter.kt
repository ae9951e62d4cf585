/*
 * Converts PersonaDto to and from a JSON object for Moshi. The constructor gets one delegate
 * adapter per field type from the given Moshi instance. fromJson walks the object's keys once and
 * matches each key to an index in the options table. It passes the value to the matching delegate
 * and builds PersonaDto only after endObject, failing if a required key was absent. toJson writes
 * all sixteen keys in a fixed order through the same delegates, so reading and writing share key
 * spelling and adapter instances.
 */
package com.dortano.backend.personas.dto

import com.dortano.backend.personas.avatars.dto.AvatarDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import util.JsonUtil

public class PersonaDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PersonaDto>() {
  /**
   * Key order here is the contract with fromJson: selectName returns a key's position in this
   * list, so index 3 is personaSegments and index 15 is games. Inserting or reordering a key
   * without renumbering the when branches sends values into the wrong variables.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "displayName", "type",
      "personaSegments", "avatar", "accessibility", "isAccountHolder", "obfuscatedIds",
      "dataCapture", "controls", "links", "displayLanguage", "displayLanguageLabel",
      "videoPlaybackSettings", "onboarding", "games")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val personaTypeAdapter: JsonAdapter<PersonaDto.PersonaType> =
      moshi.adapter(PersonaDto.PersonaType::class.java, emptySet(), "type")

  /**
   * Built from a parameterized List type, so each array element goes through Moshi's
   * PersonaSegment adapter. An empty array yields an empty list, while an absent key fails only at
   * construction.
   */
  private val listOfPersonaSegmentAdapter: JsonAdapter<List<PersonaDto.PersonaSegment>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PersonaDto.PersonaSegment::class.java),
      emptySet(), "segments")

  private val avatarDtoAdapter: JsonAdapter<AvatarDto?> = moshi.adapter(AvatarDto::class.java,
      emptySet(), "avatar")

  private val accessibilityDtoAdapter: JsonAdapter<AccessibilityDto?> =
      moshi.adapter(AccessibilityDto::class.java, emptySet(), "accessibility")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isAccountHolder")

  private val nullableObfuscatedIdAdapter: JsonAdapter<PersonaDto.ObfuscatedId?> =
      moshi.adapter(PersonaDto.ObfuscatedId::class.java, emptySet(), "obfuscatedIds")

  private val nullableDataCaptureAdapter: JsonAdapter<PersonaDto.DataCapture?> =
      moshi.adapter(PersonaDto.DataCapture::class.java, emptySet(), "dataCapture")

  private val controlsAdapter: JsonAdapter<PersonaDto.Controls?> =
      moshi.adapter(PersonaDto.Controls::class.java, emptySet(), "controls")

  /**
   * Decodes a JSON object into a map keyed by its member names, each value read as LinkDto. The
   * whole links value is optional and stays null when absent.
   */
  private val mapOfStringLinkDtoAdapter: JsonAdapter<Map<String, PersonaDto.LinkDto>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      PersonaDto.LinkDto::class.java), emptySet(), "links")

  /**
   * Serves both displayLanguage and displayLanguageLabel, as branches 11 and 12 and the matching
   * writes show.
   */
  private val displayLanguageAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "displayLanguage")

  /**
   * Handles the JSON key videoPlaybackSettings, whose value is handed to PersonaDto as autoplay
   * and read back from value.autoplay when writing.
   */
  private val videoPlaybackSettingsAdapter: JsonAdapter<PersonaDto.VideoPlaybackSettings?> =
      moshi.adapter(PersonaDto.VideoPlaybackSettings::class.java, emptySet(), "autoplay")

  private val onboardingAdapter: JsonAdapter<PersonaDto.Onboarding?> =
      moshi.adapter(PersonaDto.Onboarding::class.java, emptySet(), "onboarding")

  private val gamesAdapter: JsonAdapter<PersonaDto.Games?> =
      moshi.adapter(PersonaDto.Games::class.java, emptySet(), "games")

  /**
   * The initial capacity of 32 equals the exact length of the 32-character result.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PersonaDto").append(')') }

  /**
   * Every field starts at null, so after the loop null means the key was absent or null. A
   * repeated key simply reassigns, so the last occurrence wins.
   */
  public override fun fromJson(reader: JsonReader): PersonaDto {
    var id: String? = null
    var displayName: String? = null
    var type: PersonaDto.PersonaType? = null
    var segments: List<PersonaDto.PersonaSegment>? = null
    var avatar: AvatarDto? = null
    var accessibility: AccessibilityDto? = null
    var isAccountHolder: Boolean? = null
    var obfuscatedIds: PersonaDto.ObfuscatedId? = null
    var dataCapture: PersonaDto.DataCapture? = null
    var controls: PersonaDto.Controls? = null
    var links: Map<String, PersonaDto.LinkDto>? = null
    var displayLanguage: String? = null
    var displayLanguageLabel: String? = null
    var videoPlaybackSettings: PersonaDto.VideoPlaybackSettings? = null
    var onboarding: PersonaDto.Onboarding? = null
    var games: PersonaDto.Games? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index, or -1 without consuming the name, which is why the
      // -1 branch must call skipName before skipValue.
      when (reader.selectName(options)) {
        // Required keys reject a null result at once, so {"id": null} fails here naming the key
        // rather than later as a missing property.
        0 -> id = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> displayName = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("displayName", "displayName", reader)
        2 -> type = personaTypeAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        3 -> segments = listOfPersonaSegmentAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("segments", "personaSegments", reader)
        // Optional keys keep whatever the delegate returns, so an explicit null and an absent key
        // both end as null.
        4 -> avatar = avatarDtoAdapter.fromJson(reader)
        5 -> accessibility = accessibilityDtoAdapter.fromJson(reader)
        6 -> isAccountHolder = booleanAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("isAccountHolder", "isAccountHolder", reader)
        7 -> obfuscatedIds = nullableObfuscatedIdAdapter.fromJson(reader)
        8 -> dataCapture = nullableDataCaptureAdapter.fromJson(reader)
        9 -> controls = controlsAdapter.fromJson(reader)
        10 -> links = mapOfStringLinkDtoAdapter.fromJson(reader)
        11 -> displayLanguage = displayLanguageAdapter.fromJson(reader)
        12 -> displayLanguageLabel = displayLanguageAdapter.fromJson(reader)
        13 -> videoPlaybackSettings = videoPlaybackSettingsAdapter.fromJson(reader)
        14 -> onboarding = onboardingAdapter.fromJson(reader)
        15 -> games = gamesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value lets unknown keys hold nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed before validation, so the required checks below have seen
    // every key of the object.
    reader.endObject()
    // Required arguments throw JsonUtil.missingProperty when their key never appeared. For
    // example, an object lacking only type fails for type even though every other value is valid.
    return PersonaDto(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        displayName = displayName
            ?: throw JsonUtil.missingProperty("displayName", "displayName", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        segments = segments
            ?: throw JsonUtil.missingProperty("segments", "personaSegments", reader),
        avatar = avatar,
        accessibility = accessibility,
        isAccountHolder = isAccountHolder
            ?: throw JsonUtil.missingProperty("isAccountHolder", "isAccountHolder", reader),
        obfuscatedIds = obfuscatedIds,
        dataCapture = dataCapture,
        controls = controls,
        links = links,
        displayLanguage = displayLanguage,
        displayLanguageLabel = displayLanguageLabel,
        autoplay = videoPlaybackSettings,
        onboarding = onboarding,
        games = games
    )
  }

  /**
   * A null root value is refused rather than written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: PersonaDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("displayName")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("type")
    personaTypeAdapter.toJson(writer, value.type)
    writer.name("personaSegments")
    listOfPersonaSegmentAdapter.toJson(writer, value.segments)
    writer.name("avatar")
    avatarDtoAdapter.toJson(writer, value.avatar)
    writer.name("accessibility")
    accessibilityDtoAdapter.toJson(writer, value.accessibility)
    writer.name("isAccountHolder")
    booleanAdapter.toJson(writer, value.isAccountHolder)
    writer.name("obfuscatedIds")
    nullableObfuscatedIdAdapter.toJson(writer, value.obfuscatedIds)
    writer.name("dataCapture")
    nullableDataCaptureAdapter.toJson(writer, value.dataCapture)
    writer.name("controls")
    controlsAdapter.toJson(writer, value.controls)
    writer.name("links")
    mapOfStringLinkDtoAdapter.toJson(writer, value.links)
    writer.name("displayLanguage")
    displayLanguageAdapter.toJson(writer, value.displayLanguage)
    writer.name("displayLanguageLabel")
    displayLanguageAdapter.toJson(writer, value.displayLanguageLabel)
    // The autoplay value goes out under videoPlaybackSettings, so a round trip through fromJson
    // lands it back in autoplay.
    writer.name("videoPlaybackSettings")
    videoPlaybackSettingsAdapter.toJson(writer, value.autoplay)
    writer.name("onboarding")
    onboardingAdapter.toJson(writer, value.onboarding)
    writer.name("games")
    gamesAdapter.toJson(writer, value.games)
    writer.endObject()
  }
}
