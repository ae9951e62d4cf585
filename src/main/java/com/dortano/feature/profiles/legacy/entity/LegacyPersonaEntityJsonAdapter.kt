package com.dortano.feature.profiles.legacy.entity

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

/**
 * @generated from [LegacyPersonaEntity]
 */
@Suppress(
  names = ["NO_REFLECTION_IN_CLASS_PATH", "CANNOT_INFER_PARAMETER_TYPE", "INFERRED_TYPE_VARIABLE_INTO_POSSIBLE_EMPTY_INTERSECTION"],
)
public class LegacyPersonaEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<LegacyPersonaEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "id"
,       "displayName"
,       "type"
,       "personaSegments"
,       "avatar"
,       "accessibility"
,       "isAccountHolder"
,       "obfuscatedIds"
,       "isFallback"
,       "dataCapture"
,       "controls"
,       "links"
,       "displayLanguage"
,       "displayLanguageLabel"
,       "canEdit"
,       "canDelete"
,       "videoPlaybackSettings"
,       "onboarding"
,       "games"
,       )

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val typeAdapter: JsonAdapter<LegacyPersonaEntity.PersonaType> =
      moshi.adapter(LegacyPersonaEntity.PersonaType::class.java, emptySet(), "type")

  private val segmentsAdapter: JsonAdapter<List<LegacyPersonaEntity.SegmentType>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      LegacyPersonaEntity.SegmentType::class.java), emptySet(), "segments")

  private val avatarAdapter: JsonAdapter<LegacyAvatarEntity> =
      moshi.adapter(LegacyAvatarEntity::class.java, emptySet(), "avatar")

  private val accessibilityAdapter: JsonAdapter<LegacyAccessibilityEntity> =
      moshi.adapter(LegacyAccessibilityEntity::class.java, emptySet(), "accessibility")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isAccountHolder")

  private val obfuscatedIdsAdapter: JsonAdapter<LegacyPersonaEntity.ObfuscatedId> =
      moshi.adapter(LegacyPersonaEntity.ObfuscatedId::class.java, emptySet(), "obfuscatedIds")

  private val dataCaptureAdapter: JsonAdapter<LegacyPersonaEntity.DataCapture> =
      moshi.adapter(LegacyPersonaEntity.DataCapture::class.java, emptySet(), "dataCapture")

  private val controlsAdapter: JsonAdapter<LegacyPersonaEntity.Controls> =
      moshi.adapter(LegacyPersonaEntity.Controls::class.java, emptySet(), "controls")

  private val linksAdapter: JsonAdapter<Map<String, LegacyLinkEntity>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      LegacyLinkEntity::class.java), emptySet(), "links")

  private val displayLanguageAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "displayLanguage")

  private val videoPlaybackSettingsAdapter: JsonAdapter<LegacyPersonaEntity.VideoPlaybackSettings> =
      moshi.adapter(LegacyPersonaEntity.VideoPlaybackSettings::class.java, emptySet(),
      "autoplay")

  private val onboardingAdapter: JsonAdapter<LegacyPersonaEntity.Onboarding> =
      moshi.adapter(LegacyPersonaEntity.Onboarding::class.java, emptySet(), "onboarding")

  private val gamesAdapter: JsonAdapter<LegacyPersonaEntity.Games> =
      moshi.adapter(LegacyPersonaEntity.Games::class.java, emptySet(), "games")

  @Volatile
  private var constructorRef: Constructor<LegacyPersonaEntity>? = null

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("LegacyPersonaEntity").append(')') }

  public override fun fromJson(reader: JsonReader): LegacyPersonaEntity {
    var id: String? = null
    var displayName: String? = null
    var type: LegacyPersonaEntity.PersonaType? = null
    var segments: List<LegacyPersonaEntity.SegmentType>? = null
    var avatar: LegacyAvatarEntity? = null
    var accessibility: LegacyAccessibilityEntity? = null
    var isAccountHolder: Boolean? = null
    var obfuscatedIds: LegacyPersonaEntity.ObfuscatedId? = null
    var isFallback: Boolean? = false
    var dataCapture: LegacyPersonaEntity.DataCapture? = null
    var controls: LegacyPersonaEntity.Controls? = null
    var links: Map<String, LegacyLinkEntity>? = null
    var displayLanguage: String? = null
    var displayLanguageLabel: String? = null
    var canEdit: Boolean? = null
    var canDelete: Boolean? = null
    var videoPlaybackSettings: LegacyPersonaEntity.VideoPlaybackSettings? = null
    var onboarding: LegacyPersonaEntity.Onboarding? = null
    var games: LegacyPersonaEntity.Games? = null
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // displayName
          displayName = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("displayName",
              "displayName", reader)
        }
        2 -> {
          // type
          type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        }
        3 -> {
          // segments
          segments = segmentsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("segments",
              "personaSegments", reader)
        }
        4 -> {
          // avatar
          avatar = avatarAdapter.fromJson(reader)
        }
        5 -> {
          // accessibility
          accessibility = accessibilityAdapter.fromJson(reader)
        }
        6 -> {
          // isAccountHolder
          isAccountHolder = booleanAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("isAccountHolder", "isAccountHolder", reader)
        }
        7 -> {
          // obfuscatedIds
          obfuscatedIds = obfuscatedIdsAdapter.fromJson(reader)
        }
        8 -> {
          // isFallback
          isFallback = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("isFailover",
              "isFallback", reader)

          // Clear the default bit of isFailover: its value was read from the JSON.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // dataCapture
          dataCapture = dataCaptureAdapter.fromJson(reader)
        }
        10 -> {
          // controls
          controls = controlsAdapter.fromJson(reader)
        }
        11 -> {
          // links
          links = linksAdapter.fromJson(reader)
        }
        12 -> {
          // displayLanguage
          displayLanguage = displayLanguageAdapter.fromJson(reader)
        }
        13 -> {
          // displayLanguageLabel
          displayLanguageLabel = displayLanguageAdapter.fromJson(reader)
        }
        14 -> {
          // canEdit
          canEdit = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("canEdit",
              "canEdit", reader)
        }
        15 -> {
          // canDelete
          canDelete = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("canDelete",
              "canDelete", reader)
        }
        16 -> {
          // videoPlaybackSettings
          videoPlaybackSettings = videoPlaybackSettingsAdapter.fromJson(reader)
        }
        17 -> {
          // onboarding
          onboarding = onboardingAdapter.fromJson(reader)
        }
        18 -> {
          // games
          games = gamesAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffeff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return LegacyPersonaEntity(
          id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
          displayName = displayName ?: throw JsonUtil.missingProperty("displayName", "displayName",
              reader),
          type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
          segments = segments ?: throw JsonUtil.missingProperty("segments", "personaSegments", reader),
          avatar = avatar,
          accessibility = accessibility,
          isAccountHolder = isAccountHolder ?: throw JsonUtil.missingProperty("isAccountHolder",
              "isAccountHolder", reader),
          obfuscatedIds = obfuscatedIds,
          isFailover = isFallback!!,
          dataCapture = dataCapture,
          controls = controls,
          links = links,
          displayLanguage = displayLanguage,
          displayLanguageLabel = displayLanguageLabel,
          canEdit = canEdit ?: throw JsonUtil.missingProperty("canEdit", "canEdit", reader),
          canDelete = canDelete ?: throw JsonUtil.missingProperty("canDelete", "canDelete", reader),
          autoplay = videoPlaybackSettings,
          onboarding = onboarding,
          games = games
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then use the ctor sentinel value to
      // call the real constructor
      val localConstructor: Constructor<LegacyPersonaEntity> = this.constructorRef ?:
          LegacyPersonaEntity::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, LegacyPersonaEntity.PersonaType::class.java,
          List::class.java, LegacyAvatarEntity::class.java,
          LegacyAccessibilityEntity::class.java, Boolean::class.javaPrimitiveType,
          LegacyPersonaEntity.ObfuscatedId::class.java, Boolean::class.javaPrimitiveType,
          LegacyPersonaEntity.DataCapture::class.java, LegacyPersonaEntity.Controls::class.java,
          Map::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, LegacyPersonaEntity.VideoPlaybackSettings::class.java,
          LegacyPersonaEntity.Onboarding::class.java, LegacyPersonaEntity.Games::class.java,
          Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          id ?: throw JsonUtil.missingProperty("id", "id", reader),
          displayName ?: throw JsonUtil.missingProperty("displayName", "displayName", reader),
          type ?: throw JsonUtil.missingProperty("type", "type", reader),
          segments ?: throw JsonUtil.missingProperty("segments", "personaSegments", reader),
          avatar,
          accessibility,
          isAccountHolder ?: throw JsonUtil.missingProperty("isAccountHolder", "isAccountHolder",
              reader),
          obfuscatedIds,
          isFallback,
          dataCapture,
          controls,
          links,
          displayLanguage,
          displayLanguageLabel,
          canEdit ?: throw JsonUtil.missingProperty("canEdit", "canEdit", reader),
          canDelete ?: throw JsonUtil.missingProperty("canDelete", "canDelete", reader),
          videoPlaybackSettings,
          onboarding,
          games,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: LegacyPersonaEntity?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)

    writer.name("displayName")
    idAdapter.toJson(writer, value_.displayName)

    writer.name("type")
    typeAdapter.toJson(writer, value_.type)

    writer.name("personaSegments")
    segmentsAdapter.toJson(writer, value_.segments)

    writer.name("avatar")
    avatarAdapter.toJson(writer, value_.avatar)

    writer.name("accessibility")
    accessibilityAdapter.toJson(writer, value_.accessibility)

    writer.name("isAccountHolder")
    booleanAdapter.toJson(writer, value_.isAccountHolder)

    writer.name("obfuscatedIds")
    obfuscatedIdsAdapter.toJson(writer, value_.obfuscatedIds)

    writer.name("isFallback")
    booleanAdapter.toJson(writer, value_.isFailover)

    writer.name("dataCapture")
    dataCaptureAdapter.toJson(writer, value_.dataCapture)

    writer.name("controls")
    controlsAdapter.toJson(writer, value_.controls)

    writer.name("links")
    linksAdapter.toJson(writer, value_.links)

    writer.name("displayLanguage")
    displayLanguageAdapter.toJson(writer, value_.displayLanguage)

    writer.name("displayLanguageLabel")
    displayLanguageAdapter.toJson(writer, value_.displayLanguageLabel)

    writer.name("canEdit")
    booleanAdapter.toJson(writer, value_.canEdit)

    writer.name("canDelete")
    booleanAdapter.toJson(writer, value_.canDelete)

    writer.name("videoPlaybackSettings")
    videoPlaybackSettingsAdapter.toJson(writer, value_.autoplay)

    writer.name("onboarding")
    onboardingAdapter.toJson(writer, value_.onboarding)

    writer.name("games")
    gamesAdapter.toJson(writer, value_.games)

    writer.endObject()
  }
}
