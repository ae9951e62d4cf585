/*
 * Reads and writes GenreListDto as a JSON object with genre and subgenre arrays. One list adapter,
 * built from the parameterized type List<GenreDto>, serves both keys. Each element therefore goes
 * through whichever GenreDto adapter the Moshi instance resolves. fromJson gathers both lists and
 * skips unknown keys, and it checks for absent keys only after the object closes.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION", "unused")
class GenreListDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GenreListDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("genre", "subgenre")

  private val listOfGenreDtoAdapter: JsonAdapter<List<GenreDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GenreDto::class.java), emptySet(),
      "genre")

  override fun fromJson(reader: JsonReader): GenreListDto {
    var genre: List<GenreDto>? = null
    var subgenre: List<GenreDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for genre or subgenre throws here, while an empty array is accepted and
        // yields an empty list.
        0 -> genre = listOfGenreDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("genre", "genre", reader)
        1 -> subgenre = listOfGenreDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("subgenre", "subgenre", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GenreListDto(
        genre = genre ?: throw Util.missingProperty("genre", "genre", reader),
        subgenre = subgenre ?: throw Util.missingProperty("subgenre", "subgenre", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GenreListDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("genre")
    listOfGenreDtoAdapter.toJson(writer, value.genre)
    writer.name("subgenre")
    listOfGenreDtoAdapter.toJson(writer, value.subgenre)
    writer.endObject()
  }

  /**
   * 34 is the exact length of the result: 21 characters for the prefix, 12 for GenreListDto and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("GenreListDto").append(')') }
}
