/*
 * Converts CtaBucketDto to and from a JSON object, passing each member to the adapter Moshi
 * supplies for its type. Reading loops over the object's names, fills locals by selectName index,
 * skips unknown names together with their values, and checks behaviour only after endObject. The
 * four optional members stay null when missing, while behaviour must be both present and non-null.
 * Writing emits all five names in declaration order.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonutil.JsonUtil

public class CtaBucketDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CtaBucketDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("accessibilityLabelKey",
      "labelKey", "labelParameters", "renderHint", "behaviour")

  /**
   * One String adapter serves both accessibilityLabelKey and labelKey, and its results go into
   * nullable locals, so either key may be missing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessibilityLabelKey")

  private val labelParametersAdapter: JsonAdapter<CallToActionLabelParametersDto?> =
      moshi.adapter(CallToActionLabelParametersDto::class.java, emptySet(), "labelParameters")

  private val renderHintAdapter: JsonAdapter<RenderHintDto?> = moshi.adapter(RenderHintDto::class.java,
      emptySet(), "renderHint")

  private val behaviourAdapter: JsonAdapter<CallToActionBehaviourDto> =
      moshi.adapter(CallToActionBehaviourDto::class.java, emptySet(), "behaviour")

  public override fun fromJson(reader: JsonReader): CtaBucketDto {
    var accessibilityLabelKey: String? = null
    var labelKey: String? = null
    var labelParameters: CallToActionLabelParametersDto? = null
    var renderHint: RenderHintDto? = null
    var behaviour: CallToActionBehaviourDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accessibilityLabelKey = stringAdapter.fromJson(reader)
        1 -> labelKey = stringAdapter.fromJson(reader)
        2 -> labelParameters = labelParametersAdapter.fromJson(reader)
        3 -> renderHint = renderHintAdapter.fromJson(reader)
        // Only behaviour is checked here, so an explicit null for it fails at once, while null for
        // any of the other four just leaves that member null.
        4 -> behaviour = behaviourAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("behaviour",
            "behaviour", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CtaBucketDto(
        accessibilityLabelKey = accessibilityLabelKey,
        labelKey = labelKey,
        labelParameters = labelParameters,
        renderHint = renderHint,
        behaviour = behaviour ?: throw JsonUtil.missingProperty("behaviour", "behaviour", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CtaBucketDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessibilityLabelKey")
    // Names of null members are still passed to the writer; whether they appear in the output
    // depends on the writer's serializeNulls setting.
    stringAdapter.toJson(writer, value_.accessibilityLabelKey)
    writer.name("labelKey")
    stringAdapter.toJson(writer, value_.labelKey)
    writer.name("labelParameters")
    labelParametersAdapter.toJson(writer, value_.labelParameters)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.name("behaviour")
    behaviourAdapter.toJson(writer, value_.behaviour)
    writer.endObject()
  }

  /**
   * The capacity 34 matches the returned text: 21 characters of prefix, 12 for CtaBucketDto and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CtaBucketDto").append(')')
  }
}
