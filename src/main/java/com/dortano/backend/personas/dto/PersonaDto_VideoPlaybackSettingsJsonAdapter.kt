/*
 * Maps three nullable playback flags between JSON and Kotlin with Moshi, using the same key names
 * on both sides. fromJson starts each flag as null and sets only those whose keys appear, skipping
 * unknown ones. No field is required, so the constructor is called directly. toJson writes all
 * three keys in a fixed order.
 */
package com.dortano.backend.personas.dto

import com.dortano.backend.personas.dto.PersonaDto.VideoPlaybackSettings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes Video Playback Settings for PersonaDto
 */
public class PersonaDto_VideoPlaybackSettingsJsonAdapter(moshi: Moshi) :
    JsonAdapter<VideoPlaybackSettings>() {
  /**
   * The when branches in fromJson match on the index order of this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("vodChannelStartTitleAtBeginning", "autoplay",
      "disableBingeAutoplay")

  /**
   * One boxed Boolean adapter serves all three flags, so each can be null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "vodChannelStartTitleAtBeginning")

  public override fun toString(): String =
      buildString(54) {
        append("GeneratedJsonAdapter(").append("PersonaDto.VideoPlaybackSettings").append(')')
      }

  public override fun fromJson(reader: JsonReader): VideoPlaybackSettings {
    var vodChannelStartTitleAtBeginning: Boolean? = null
    var autoplay: Boolean? = null
    var disableBingeAutoplay: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key has its name and value skipped, so the loop stays aligned.
          reader.skipName()
          reader.skipValue()
        }
        0 -> vodChannelStartTitleAtBeginning = booleanAdapter.fromJson(reader)
        1 -> autoplay = booleanAdapter.fromJson(reader)
        // If a key repeats, the last value wins.
        2 -> disableBingeAutoplay = booleanAdapter.fromJson(reader)
        else -> { }
      }
    }
    reader.endObject()
    return VideoPlaybackSettings(
      vodChannelStartTitleAtBeginning = vodChannelStartTitleAtBeginning,
      autoplay = autoplay,
      disableBingeAutoplay = disableBingeAutoplay,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VideoPlaybackSettings?) {
    // Null input is refused; callers wrap the adapter in nullSafe() when the value may be null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("vodChannelStartTitleAtBeginning")
    booleanAdapter.toJson(writer, value_.vodChannelStartTitleAtBeginning)
    writer.name("autoplay")
    booleanAdapter.toJson(writer, value_.autoplay)
    writer.name("disableBingeAutoplay")
    booleanAdapter.toJson(writer, value_.disableBingeAutoplay)
    writer.endObject()
  }
}
