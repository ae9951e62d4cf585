/*
 * Converts TileDto to and from JSON with one delegate adapter per property, each obtained from the
 * supplied Moshi when the adapter is built. fromJson walks the object once and matches each key by
 * index against a fixed name table. It stores values in local nullable slots and builds the DTO
 * only after the closing brace. toJson emits the seven names in a fixed order, whatever order they
 * were read in.
 */
package com.dortano.backend.browse.dto

import json.JsonUtil
import com.dortano.backend.browse.dto.tileoverlay.TileOverlayDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import info.TileInfo
import java.io.IOException

internal class TileDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TileDto>() {
  /**
   * The index order here must match the when branches in fromJson, so tileId is 0 and tileType is
   * 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tileId", "refreshPolicy",
      "actions", "tileInfo", "renderHint", "tileOverlay", "tileType")

  /**
   * Though typed non-null, this adapter can still return null for a JSON null, which is why
   * fromJson checks its result.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val refreshPolicyAdapter: JsonAdapter<RefreshPolicyDto> =
      moshi.adapter(RefreshPolicyDto::class.java, emptySet(), "refreshPolicy")

  private val actionsAdapter: JsonAdapter<ActionsDto?> = moshi.adapter(ActionsDto::class.java,
      emptySet(), "actions")

  private val tileInfoAdapter: JsonAdapter<TileInfo> = moshi.adapter(TileInfo::class.java,
      emptySet(), "tileInfo")

  private val renderHintAdapter: JsonAdapter<RenderHintDto?> =
      moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

  private val tileOverlayAdapter: JsonAdapter<TileOverlayDto> =
      moshi.adapter(TileOverlayDto::class.java, emptySet(), "tileOverlay")

  private val tileTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "tileType")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): TileDto {
    var id: String? = null
    var refreshPolicy: RefreshPolicyDto? = null
    var actions: ActionsDto? = null
    var tileInfo: TileInfo? = null
    var renderHint: RenderHintDto? = null
    var tileOverlay: TileOverlayDto? = null
    var tileType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the table index of a matched key, or -1, and a key seen twice
      // overwrites the earlier value. Example: {"tileType":"x","extra":1} sets tileType through
      // branch 6 and skips extra through -1.
      when (reader.selectName(options)) {
        // A JSON null for a required property fails at once, while an absent key is caught only
        // after the loop.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "tileId", reader)
        1 -> refreshPolicy = refreshPolicyAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("refreshPolicy",
            "refreshPolicy", reader)
        // Optional properties accept null, so an explicit null and an absent key both leave the
        // slot null.
        2 -> actions = actionsAdapter.fromJson(reader)
        3 -> tileInfo = tileInfoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("tileInfo",
            "tileInfo", reader)
        4 -> renderHint = renderHintAdapter.fromJson(reader)
        5 -> tileOverlay = tileOverlayAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("tileOverlay",
            "tileOverlay", reader)
        6 -> tileType = tileTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required slot still null here means its key never appeared, and the first such slot in
    // argument order throws.
    return TileDto(
        id = id ?: throw JsonUtil.missingProperty("id", "tileId", reader),
        refreshPolicy = refreshPolicy ?: throw JsonUtil.missingProperty("refreshPolicy", "refreshPolicy",
            reader),
        actions = actions,
        tileInfo = tileInfo ?: throw JsonUtil.missingProperty("tileInfo", "tileInfo", reader),
        renderHint = renderHint,
        tileOverlay = tileOverlay ?: throw JsonUtil.missingProperty("tileOverlay", "tileOverlay", reader),
        tileType = tileType,
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: TileDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tileId")
    stringAdapter.toJson(writer, value_.id)
    writer.name("refreshPolicy")
    refreshPolicyAdapter.toJson(writer, value_.refreshPolicy)
    // Null optional values are passed to their delegate, and the writer's null-serialization
    // setting decides whether the name then appears in the output.
    writer.name("actions")
    actionsAdapter.toJson(writer, value_.actions)
    writer.name("tileInfo")
    tileInfoAdapter.toJson(writer, value_.tileInfo)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.name("tileOverlay")
    tileOverlayAdapter.toJson(writer, value_.tileOverlay)
    writer.name("tileType")
    tileTypeAdapter.toJson(writer, value_.tileType)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(TileDto)"
}
