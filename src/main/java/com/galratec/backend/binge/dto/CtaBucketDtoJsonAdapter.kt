/*
 * Reads and writes CtaBucketDto as a JSON object with keys labelKey, renderHint and behaviour.
 * fromJson accepts the keys in any order, skips unknown ones, and builds the object after
 * endObject. labelKey and behaviour must be present and non-null, while renderHint may be missing
 * or null. toJson writes all three keys back in a fixed order.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CtaBucketDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CtaBucketDto>() {
  private val options: JsonReader.Options =
    JsonReader.Options.of("labelKey", "renderHint", "behaviour")

  private val labelKeyAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "labelKey")

  /**
   * The type is nullable because renderHint is optional; fromJson takes its result with no null
   * check.
   */
  private val renderHintAdapter: JsonAdapter<RenderHintStyleDto?> =
    moshi.adapter(RenderHintStyleDto::class.java, emptySet(), "renderHint")

  private val behaviourAdapter: JsonAdapter<BehaviourDto> =
    moshi.adapter(BehaviourDto::class.java, emptySet(), "behaviour")

  override fun toString(): String = "GeneratedJsonAdapter(CtaBucketDto)"

  override fun fromJson(reader: JsonReader): CtaBucketDto {
    var labelKey: String? = null
    var renderHint: RenderHintStyleDto? = null
    var behaviour: BehaviourDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null labelKey fails here, inside the loop, rather than later as a missing property.
        0 -> labelKey = labelKeyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("labelKey", "labelKey", reader)
        // A JSON null and an absent renderHint key both end as null; the two cases are not told
        // apart.
        1 -> renderHint = renderHintAdapter.fromJson(reader)
        2 -> behaviour = behaviourAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("behaviour", "behaviour", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with labelKey "k" and a behaviour but no renderHint yields renderHint
    // null, while leaving out labelKey throws missingProperty.
    return CtaBucketDto(
        labelKey = labelKey ?: throw Util.missingProperty("labelKey", "labelKey", reader),
        renderHint = renderHint,
        behaviour = behaviour ?: throw Util.missingProperty("behaviour", "behaviour", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CtaBucketDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("labelKey")
    labelKeyAdapter.toJson(writer, value_.labelKey)
    // renderHint is written even when it is null.
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.name("behaviour")
    behaviourAdapter.toJson(writer, value_.behaviour)
    writer.endObject()
  }
}
