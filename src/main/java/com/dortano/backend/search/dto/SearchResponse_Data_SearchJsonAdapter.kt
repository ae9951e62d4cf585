/*
 * Converts the Search part of a search reply between JSON and SearchResponse.Data.Search. fromJson
 * reads keys in any order into local nullable holders, then builds the object, failing when
 * pageSize, totalCount or results is absent or null, while an absent renderHint stays null. toJson
 * writes all four keys in a fixed order. Decoding of each value is delegated to adapters fetched
 * from Moshi once, when this adapter is constructed.
 */
package com.dortano.backend.search.dto

import util.JsonUtil
import content.Classified
import com.dortano.backend.sections.dto.RenderHintDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SearchResponse_Data_SearchJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchResponse.Data.Search>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pageSize", "totalCount",
      "results", "renderHint")

  /**
   * One int adapter serves both pageSize and totalCount.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "pageSize")

  private val listAdapter: JsonAdapter<List<Classified>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Classified::class.java),
      emptySet(), "results")

  private val renderHintDtoAdapter: JsonAdapter<RenderHintDto?> =
      moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

  override fun fromJson(reader: JsonReader): SearchResponse.Data.Search {
    // Holders start as null so that, after the loop, null means the key never appeared.
    var pageSize: Int? = null
    var totalCount: Int? = null
    var results: List<Classified>? = null
    var renderHint: RenderHintDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          pageSize = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("pageSize", "pageSize",
              reader)
        }
        1 -> {
          totalCount = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("totalCount",
              "totalCount", reader)
        }
        2 -> {
          results = listAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("results", "results",
              reader)
        }
        3 -> {
          // renderHint alone may be null or absent; no check follows, so either case yields a null
          // hint.
          renderHint = renderHintDtoAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with pageSize 20 and results but no totalCount throws here on the
    // totalCount argument.
    return SearchResponse.Data.Search(
        pageSize = pageSize ?: throw JsonUtil.missingProperty("pageSize", "pageSize", reader),
        totalCount = totalCount ?: throw JsonUtil.missingProperty("totalCount", "totalCount", reader),
        results = results ?: throw JsonUtil.missingProperty("results", "results", reader),
        renderHint = renderHint
    )
  }

  override fun toJson(writer: JsonWriter, value: SearchResponse.Data.Search?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pageSize")
    intAdapter.toJson(writer, value.pageSize)
    writer.name("totalCount")
    intAdapter.toJson(writer, value.totalCount)
    writer.name("results")
    listAdapter.toJson(writer, value.results)
    writer.name("renderHint")
    // A null hint is still passed to the adapter, which writes a JSON null unless the writer is
    // set to drop null values.
    renderHintDtoAdapter.toJson(writer, value.renderHint)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("SearchResponse.Data.Search").append(')')
  }
}
