/*
 * Converts a GenreList to and from a JSON object holding "genre" and "subgenre" arrays. A single
 * list adapter, obtained from Moshi for List of Genre, serves both keys. fromJson leaves a list
 * null when its key is absent, and toJson always writes both keys in the same order.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class GenreListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GenreList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("genre", "subgenre")

  private val listOfGenreAdapter: JsonAdapter<List<Genre?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Genre::class.java), emptySet(),
      "genre")

  /**
   * The capacity of 31 matches the result exactly: 21 characters for "GeneratedJsonAdapter(", 9
   * for "GenreList" and 1 for ')'.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("GenreList").append(')') }

  public override fun fromJson(reader: JsonReader): GenreList {
    var genre: List<Genre?>? = null
    var subgenre: List<Genre?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> genre = listOfGenreAdapter.fromJson(reader)
        1 -> subgenre = listOfGenreAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GenreList(
        genre = genre,
        subgenre = subgenre
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GenreList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("genre")
    listOfGenreAdapter.toJson(writer, value_.genre)
    writer.name("subgenre")
    listOfGenreAdapter.toJson(writer, value_.subgenre)
    writer.endObject()
  }
}
