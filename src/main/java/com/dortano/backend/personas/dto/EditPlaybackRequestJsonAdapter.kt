/*
 * Converts EditPlaybackRequest to and from a JSON object of three optional boolean flags. fromJson
 * maps each key by its options index (0 autoplay, 1 disableBingeAutoplay, 2
 * vodChannelStartTitleAtBeginning) into a local variable, skips unknown keys and builds the
 * request after endObject. toJson writes the three flags back in that order.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class EditPlaybackRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditPlaybackRequest>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("autoplay", "disableBingeAutoplay", "vodChannelStartTitleAtBeginning")

  /**
   * Boolean::class.javaObjectType asks for the boxed type, so the adapter can match the nullable
   * Boolean? fields.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(
          Boolean::class.javaObjectType,
          setOf(),
          "autoplay",
      )

  /**
   * No flag is required: the input {"autoplay":true} yields EditPlaybackRequest(true, null, null),
   * and a null value reads the same as an absent one.
   */
  public override fun fromJson(reader: JsonReader): EditPlaybackRequest {
    var autoplay: Boolean? = null
    var disableBingeAutoplay: Boolean? = null
    var vodChannelStartTitleAtBeginning: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          autoplay = this.booleanAdapter.fromJson(reader)
        }
        1 -> {
          disableBingeAutoplay = this.booleanAdapter.fromJson(reader)
        }
        2 -> {
          vodChannelStartTitleAtBeginning = this.booleanAdapter.fromJson(reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EditPlaybackRequest(autoplay, disableBingeAutoplay, vodChannelStartTitleAtBeginning)
  }

  public override fun toJson(writer: JsonWriter, value_: EditPlaybackRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("autoplay")
    booleanAdapter.toJson(writer, value_.autoplay)
    writer.name("disableBingeAutoplay")
    booleanAdapter.toJson(writer, value_.disableBingeAutoplay)
    writer.name("vodChannelStartTitleAtBeginning")
    booleanAdapter.toJson(writer, value_.vodChannelStartTitleAtBeginning)
    writer.endObject()
  }

  /**
   * Capacity 41 matches the length of GeneratedJsonAdapter(EditPlaybackRequest).
   */
  public override fun toString(): String =
      buildString(41) { append("GeneratedJsonAdapter(").append("EditPlaybackRequest").append(')') }
}
