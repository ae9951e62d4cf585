/*
 * Reads and writes SearchResponse.Data, the middle layer of the search reply, as an object whose
 * only required key, search, is handed to the Moshi adapter for Search.
 */
package com.dortano.backend.search.dto

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchResponse_DataJsonAdapter(moshi: Moshi) : JsonAdapter<SearchResponse.Data>() {
  private val options: JsonReader.Options = JsonReader.Options.of("search")

  private val searchAdapter: JsonAdapter<SearchResponse.Data.Search> =
      moshi.adapter(SearchResponse.Data.Search::class.java, emptySet(), "search")

  override fun fromJson(reader: JsonReader): SearchResponse.Data {
    var search: SearchResponse.Data.Search? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for search is rejected at once rather than left to the missing-key check
          // after the loop.
          search = searchAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("search", "search",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching here without having seen search, for example on an empty object, throws instead of
    // building Data.
    return SearchResponse.Data(
        search = search ?: throw JsonUtil.missingProperty("search", "search", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SearchResponse.Data?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("search")
    searchAdapter.toJson(writer, value.search)
    writer.endObject()
  }

  /**
   * Capacity 41 is the exact label length: 21 for the prefix, 19 for SearchResponse.Data and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SearchResponse.Data").append(')')
  }
}
