/*
 * Converts the first-episode relationship to and from a JSON object carrying a data key with a
 * list of EpisodeDto. Decoding scans the object, hands the data value to a List<EpisodeDto>
 * adapter obtained from Moshi at construction, and ignores other keys. Encoding writes that single
 * key back through the same adapter.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantVisibilityModifier")
public class SeriesRelationshipsDto_FirstEpisodeJsonAdapter(moshi: Moshi) :
    JsonAdapter<SeriesRelationshipsDto.FirstEpisode>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * The element type EpisodeDto is passed explicitly, because a raw List class would not tell
   * Moshi how to decode each entry.
   */
  private val listOfEpisodeDtoAdapter: JsonAdapter<List<EpisodeDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EpisodeDto::class.java),
      emptySet(), "data")

  /**
   * The result's data is null whenever the input object lacks a data key.
   */
  public override fun fromJson(reader: JsonReader): SeriesRelationshipsDto.FirstEpisode {
    var data: List<EpisodeDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = listOfEpisodeDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SeriesRelationshipsDto.FirstEpisode(
        data = data
    )
  }

  /**
   * A null FirstEpisode is rejected with an exception, while a null data list is still written
   * under the data key.
   */
  public override fun toJson(writer: JsonWriter, value: SeriesRelationshipsDto.FirstEpisode?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfEpisodeDtoAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * 57 is 21 prefix characters, 35 for SeriesRelationshipsDto.FirstEpisode and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("SeriesRelationshipsDto.FirstEpisode").append(')') }
}
