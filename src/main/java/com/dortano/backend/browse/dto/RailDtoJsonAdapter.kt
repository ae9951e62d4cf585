/*
 * Converts RailDto to and from JSON, mapping the Kotlin property id to the key "railId" and each
 * other property to a key of its own name. fromJson matches each key by its index in options and
 * skips unknown keys. It builds the DTO after the closing brace, requiring railId and railInfo.
 * toJson writes all five keys in options order.
 */
package com.dortano.backend.browse.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import info.ActionInfo

public class RailDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RailDto>() {
  /**
   * Indices 0 to 4 follow this order and must line up with the when branches in fromJson; moving a
   * name shifts every branch after it.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("railId", "railInfo", "refreshPolicy", "actions", "renderHint")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val railInfoAdapter: JsonAdapter<ActionInfo> = moshi.adapter(ActionInfo::class.java,
      emptySet(), "railInfo")

  private val refreshPolicyAdapter: JsonAdapter<RefreshPolicyDto?> =
      moshi.adapter(RefreshPolicyDto::class.java, emptySet(), "refreshPolicy")

  private val actionsAdapter: JsonAdapter<ActionsDto?> = moshi.adapter(ActionsDto::class.java,
      emptySet(), "actions")

  private val renderHintAdapter: JsonAdapter<RenderHintDto?> =
      moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

  /**
   * Capacity 29 is the result's length: 21 for the prefix, 7 for "RailDto" and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("RailDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): RailDto? {
      var id: String? = null
      var railInfo: ActionInfo? = null
      var refreshPolicy: RefreshPolicyDto? = null
      var actions: ActionsDto? = null
      var renderHint: RenderHintDto? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            // A JSON null under railId fails here, and the error names both the property id and
            // the key railId.
            id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "railId", reader)
          }

          1 -> {
            // railInfo is the second required value; a JSON null for it fails at once, just as it
            // does for railId.
            railInfo = railInfoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("railInfo", "railInfo", reader)
          }

          2 -> {
            refreshPolicy = refreshPolicyAdapter.fromJson(reader)
          }

          3 -> {
            actions = actionsAdapter.fromJson(reader)
          }

          4 -> {
            renderHint = renderHintAdapter.fromJson(reader)
          }

          -1 -> {
            // Unknown keys are skipped along with their whole value, so the loop continues at the
            // next key.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // A missing railId or railInfo throws here, with railId checked first. refreshPolicy,
      // actions and renderHint stay null when absent.
      return RailDto(
        id = id ?: throw JsonUtil.missingProperty("id", "railId", reader),
        railInfo = railInfo ?: throw JsonUtil.missingProperty("railInfo", "railInfo", reader),
        refreshPolicy = refreshPolicy,
        actions = actions,
        renderHint = renderHint,
      )
    }

  public override fun toJson(writer: JsonWriter, value_: RailDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The property id is written back under "railId", the same key fromJson reads at index 0.
    writer.name("railId")
    idAdapter.toJson(writer, value_.id)
    writer.name("railInfo")
    railInfoAdapter.toJson(writer, value_.railInfo)
    writer.name("refreshPolicy")
    refreshPolicyAdapter.toJson(writer, value_.refreshPolicy)
    writer.name("actions")
    actionsAdapter.toJson(writer, value_.actions)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.endObject()
  }
}
