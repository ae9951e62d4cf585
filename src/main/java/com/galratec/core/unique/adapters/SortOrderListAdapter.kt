/*
 * Reads and writes a JSON array of sort order objects and passes each element to SortOrderAdapter.
 * Moshi selects it through the SortOrderListJsonAdapter qualifier.
 */
package com.galratec.core.unique.adapters

import sortorder.SortOrder
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

@Suppress("unused")
object SortOrderListAdapter {
  @SortOrderListJsonAdapter @FromJson fun fromJson(reader: JsonReader): List<SortOrder> {
    val items = mutableListOf<SortOrder>()
    reader.beginArray()
    while (reader.hasNext()) {
      items.add(SortOrderAdapter.fromJson(reader))
    }
    reader.endArray()

    return items
  }

  @ToJson
  fun toJson(
      writer: JsonWriter,
      @SortOrderListJsonAdapter items: List<SortOrder>?
  ) {
    writer.beginArray()
    // A null list is written as an empty array.
    items.orEmpty().forEach { SortOrderAdapter.toJson(writer, it) }
    writer.endArray()
  }
}
