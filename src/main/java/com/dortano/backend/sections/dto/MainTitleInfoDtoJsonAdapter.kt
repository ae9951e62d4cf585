/*
 * Decodes and encodes MainTitleInfoDto with Moshi streaming calls, matching keys against a fixed
 * option table and handing each value to a child adapter taken from the Moshi instance at
 * construction. fromJson records in a bit mask which defaulted parameters arrived. It then calls
 * either the primary constructor or, when a default is needed, the synthetic defaults constructor,
 * which it finds by reflection and caches. toJson writes every property in a fixed order.
 */
package com.dortano.backend.sections.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class MainTitleInfoDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MainTitleInfoDto>() {
  /**
   * Option indices 0 to 8 follow this order and are the cases of the when in fromJson, so
   * reordering names here requires renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contentSegments", "formats",
      "linkedEpisodes", "nodeId", "programmeUuid", "providerSeriesId", "providerVariantId",
      "seriesUuid", "type")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "contentSegments")

  private val formatsAdapter: JsonAdapter<MainTitleInfoFormatsDto> =
      moshi.adapter(MainTitleInfoFormatsDto::class.java, emptySet(), "formats")

  private val listOfMainTitleInfoLinkedEpisodesDtoAdapter:
      JsonAdapter<List<MainTitleInfoLinkedEpisodesDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MainTitleInfoLinkedEpisodesDto::class.java), emptySet(), "linkedEpisodes")

  /**
   * One String adapter is shared by all six nullable identifier fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "nodeId")

  @Volatile
  private var constructorRef: Constructor<MainTitleInfoDto>? = null

  override fun toString(): String {
    // Capacity 38 is the exact output length: 21 characters of prefix, 16 of class name and 1
    // closing parenthesis.
    val sb2 = StringBuilder(38)
    sb2.append("GeneratedJsonAdapter(").append("MainTitleInfoDto").append(')')
    return sb2.toString()
  }

  override fun fromJson(reader: JsonReader): MainTitleInfoDto {
    var contentSegments: List<String>? = null
    var formats: MainTitleInfoFormatsDto? = null
    var linkedEpisodes: List<MainTitleInfoLinkedEpisodesDto>? = null
    var nodeId: String? = null
    var programmeUuid: String? = null
    var providerSeriesId: String? = null
    var providerVariantId: String? = null
    var seriesUuid: String? = null
    var type: String? = null
    reader.beginObject()
    // Bits still set mark parameters that fall back to their default values
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          contentSegments = listOfStringAdapter.fromJson(reader)
          // A key that is present with a JSON null is rejected here, unlike an absent key, which
          // takes the default.
          if (contentSegments == null) {
            throw JsonUtil.unexpectedNull("contentSegments", "contentSegments", reader)
          }
          // Clearing bit 0 records that contentSegments was supplied and needs no default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          formats = formatsAdapter.fromJson(reader)
          // formats has no default, so it touches no mask bit; its absence is checked only after
          // the loop.
          if (formats == null) {
            throw JsonUtil.unexpectedNull("formats", "formats", reader)
          }
        }
        2 -> {
          linkedEpisodes = listOfMainTitleInfoLinkedEpisodesDtoAdapter.fromJson(reader)
          if (linkedEpisodes == null) {
            throw JsonUtil.unexpectedNull("linkedEpisodes", "linkedEpisodes", reader)
          }
          // Bit 2 matches linkedEpisodes, the third constructor parameter; bit 1 would belong to
          // formats and is never cleared.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> nodeId = stringAdapter.fromJson(reader)
        4 -> programmeUuid = stringAdapter.fromJson(reader)
        5 -> providerSeriesId = stringAdapter.fromJson(reader)
        6 -> providerVariantId = stringAdapter.fromJson(reader)
        7 -> seriesUuid = stringAdapter.fromJson(reader)
        8 -> type = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields in the payload do
          // not stop decoding.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffa is -1 with bits 0 and 2 cleared, meaning both lists were read; for example
    // {"contentSegments":[],"formats":{},"linkedEpisodes":[]} takes this branch, whereas
    // {"formats":{}} leaves mask0 at -1 and goes to the else branch.
    if (mask0 == 0xfffffffa.toInt()) {
      if (formats == null) {
        throw JsonUtil.missingProperty("formats", "formats", reader)
      }
      // Both lists are non-null here because their bits are cleared only after a non-null read, so
      // the casts cannot fail.
      return MainTitleInfoDto(
          contentSegments = contentSegments as List<String>,
          formats = formats,
          linkedEpisodes = linkedEpisodes as List<MainTitleInfoLinkedEpisodesDto>,
          nodeId = nodeId,
          programmeUuid = programmeUuid,
          providerSeriesId = providerSeriesId,
          providerVariantId = providerVariantId,
          seriesUuid = seriesUuid,
          type = type
      )
    } else {
      // The lookup signature is the nine properties followed by an Int mask and the defaults
      // marker, matching the synthetic constructor Kotlin emits for parameters with default
      // values.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MainTitleInfoDto> = this.constructorRef ?:
          MainTitleInfoDto::class.java.getDeclaredConstructor(List::class.java,
          MainTitleInfoFormatsDto::class.java, List::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      if (formats == null) {
        throw JsonUtil.missingProperty("formats", "formats", reader)
      }
      // Passing mask0 tells that constructor which parameters to replace with defaults, and the
      // trailing null fills the marker slot; with {"formats":{}} both lists become empty.
      return localConstructor.newInstance(
          contentSegments,
          formats,
          linkedEpisodes,
          nodeId,
          programmeUuid,
          providerSeriesId,
          providerVariantId,
          seriesUuid,
          type,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MainTitleInfoDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, null identifiers included; whether those nulls appear in the output
    // depends on the writer's null-serialization setting.
    writer.beginObject()
    writer.name("contentSegments")
    listOfStringAdapter.toJson(writer, value_.contentSegments)
    writer.name("formats")
    formatsAdapter.toJson(writer, value_.formats)
    writer.name("linkedEpisodes")
    listOfMainTitleInfoLinkedEpisodesDtoAdapter.toJson(writer, value_.linkedEpisodes)
    writer.name("nodeId")
    stringAdapter.toJson(writer, value_.nodeId)
    writer.name("programmeUuid")
    stringAdapter.toJson(writer, value_.programmeUuid)
    writer.name("providerSeriesId")
    stringAdapter.toJson(writer, value_.providerSeriesId)
    writer.name("providerVariantId")
    stringAdapter.toJson(writer, value_.providerVariantId)
    writer.name("seriesUuid")
    stringAdapter.toJson(writer, value_.seriesUuid)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
