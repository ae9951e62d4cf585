/*
 * Converts TileLookaheadInfoDto to and from JSON. No property is required, so fromJson raises no
 * missing-property or null-property error of its own. It fills whichever of the four slots appear,
 * skips unknown keys and builds the DTO from what it found. One String adapter serves both title
 * and eventStage, while the genre list and the start time each get their own adapter. toJson
 * writes all four names in declaration order.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

internal class TileLookaheadInfoDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TileLookaheadInfoDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "genreList", "eventStage",
      "displayStartTime")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * The parameterized List<GenreListDto> type makes Moshi decode each element through the
   * GenreListDto adapter.
   */
  private val genreListAdapter: JsonAdapter<List<GenreListDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      GenreListDto::class.java), emptySet(), "genreList")

  /**
   * The boxed Long class is requested so the start time can be null, and both JSON null and an
   * absent key leave it null.
   */
  private val displayStartTimeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "displayStartTime")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): TileLookaheadInfoDto {
    var title: String? = null
    var genreList: List<GenreListDto>? = null
    var eventStage: String? = null
    var displayStartTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
        1 -> genreList = genreListAdapter.fromJson(reader)
        // eventStage reuses the title adapter because both are nullable strings.
        2 -> eventStage = stringAdapter.fromJson(reader)
        3 -> displayStartTime = displayStartTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TileLookaheadInfoDto(
        title = title,
        genreList = genreList,
        eventStage = eventStage,
        displayStartTime = displayStartTime,
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: TileLookaheadInfoDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("genreList")
    genreListAdapter.toJson(writer, value_.genreList)
    writer.name("eventStage")
    stringAdapter.toJson(writer, value_.eventStage)
    writer.name("displayStartTime")
    displayStartTimeAdapter.toJson(writer, value_.displayStartTime)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(TileLookaheadInfoDto)"
}
