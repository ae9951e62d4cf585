/*
 * Converts CtaBucket objects to and from JSON objects with Moshi, handing each field to a delegate
 * adapter that is looked up once in the constructor. Reading walks the object's names in any
 * order, matches each to an index through the options list, and skips unknown keys. The CtaBucket
 * is built only after the closing brace, and behaviour is the one field it requires. Writing emits
 * labelKey, renderHint and behaviour in that fixed order.
 */
package com.galratec.core.unique

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CtaBucketJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CtaBucket>() {
  /**
   * The order of these names sets the indices that selectName returns in fromJson, so any
   * reordering must be matched in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("labelKey", "renderHint",
      "behaviour")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "labelKey")

  private val renderHintAdapter: JsonAdapter<RenderHint?> = moshi.adapter(RenderHint::class.java,
      emptySet(), "renderHint")

  private val behaviourAdapter: JsonAdapter<CallToActionBehaviour> =
      moshi.adapter(CallToActionBehaviour::class.java, emptySet(), "behaviour")

  override fun fromJson(reader: JsonReader): CtaBucket {
    var labelKey: String? = null
    var renderHint: RenderHint? = null
    var behaviour: CallToActionBehaviour? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> labelKey = stringAdapter.fromJson(reader)
        1 -> renderHint = renderHintAdapter.fromJson(reader)
        // An explicit JSON null for behaviour fails here, while a missing behaviour key fails only
        // when the CtaBucket is built below.
        2 -> behaviour = behaviourAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("behaviour",
            "behaviour", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // labelKey and renderHint stay null when they are absent or null in the JSON.
    return CtaBucket(
        labelKey = labelKey,
        renderHint = renderHint,
        behaviour = behaviour ?: throw JsonUtil.missingProperty("behaviour", "behaviour", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CtaBucket?) {
    // Null values are rejected here, so callers that need to write null must wrap this adapter
    // with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("labelKey")
    stringAdapter.toJson(writer, value_.labelKey)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.name("behaviour")
    behaviourAdapter.toJson(writer, value_.behaviour)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("CtaBucket").append(')') }
}
