package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import Jn.c_2

/**
 * Reads and writes CtaBucketDto; only renderHint may be null or absent.
 */
internal class CtaBucketDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CtaBucketDto>() {
  private val options: JsonReader.Options =
    JsonReader.Options.of("labelKey", "renderHint", "behaviour")

  private val labelKeyAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "labelKey")

  private val renderHintAdapter: JsonAdapter<RenderHintStyleDto?> =
    moshi.adapter(RenderHintStyleDto::class.java, emptySet(), "renderHint")

  private val behaviourAdapter: JsonAdapter<BehaviourDto> =
    moshi.adapter(BehaviourDto::class.java, emptySet(), "behaviour")

  override fun toString(): String = "GeneratedJsonAdapter(CtaBucketDto)"

  /**
   * Required fields are checked twice, once when read as null and once at the end when absent.
   */
  override fun fromJson(reader: JsonReader): CtaBucketDto {
    var labelKey: String? = null
    var renderHint: RenderHintStyleDto? = null
    var behaviour: BehaviourDto? = null
    reader.b()
    while (reader.j()) {
      when (reader.D(options)) {
        0 -> labelKey = labelKeyAdapter.fromJson(reader) ?: throw
            c_2.w("labelKey", "labelKey", reader)
        // RenderHint has no null check, so JSON null and a missing key both leave it null.
        1 -> renderHint = renderHintAdapter.fromJson(reader)
        2 -> behaviour = behaviourAdapter.fromJson(reader) ?: throw
            c_2.w("behaviour", "behaviour", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.x0()
          reader.A0()
        }
      }
    }
    reader.h()
    return CtaBucketDto(
        labelKey = labelKey ?: throw c_2.o("labelKey", "labelKey", reader),
        renderHint = renderHint,
        behaviour = behaviour ?: throw c_2.o("behaviour", "behaviour", reader)
    )
  }

  /**
   * RenderHint is written even when null, so the output always carries all three keys.
   */
  override fun toJson(writer: JsonWriter, value_: CtaBucketDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.c()
    writer.p("labelKey")
    labelKeyAdapter.toJson(writer, value_.labelKey)
    writer.p("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.p("behaviour")
    behaviourAdapter.toJson(writer, value_.behaviour)
    writer.k()
  }
}
