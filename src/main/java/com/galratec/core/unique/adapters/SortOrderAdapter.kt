/*
 * Converts SortOrder to and from a JSON object holding an id string and an items array. Each item
 * is either a nested sort order or a plain string name. readItems and fromJson call each other to
 * follow the nesting, and so do writeItems and toJson.
 */
package com.galratec.core.unique.adapters

import sortorder.SortOrder
import sortorder.SortOrderItem
import sortorder.SortOrderItemName
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

@Suppress("unused")
object SortOrderAdapter {

  private fun readItems(reader: JsonReader): MutableList<SortOrderItem> {
    val itemList = mutableListOf<SortOrderItem>()

    reader.beginArray()
    // If an element cannot be read as an object, the remaining elements are read as strings. For
    // ["a","b"], beginObject fails on "a", and both elements become SortOrderItemName.
    try {
      while (reader.hasNext()) {
        val item = fromJson(reader)
        itemList.add(item)
      }
    } catch (e: Exception) {
      // Items are plain names rather than nested sort orders.
      while (reader.hasNext()) {
        val item = reader.nextString()
        val sortOrderItem = SortOrderItemName(item)
        itemList.add(sortOrderItem)
      }
    }
    reader.endArray()

    return itemList
  }

  private fun writeItems(writer: JsonWriter, items: List<SortOrderItem>) {
    writer.beginArray()
    items.forEach {
      when (it) {
        is SortOrder -> toJson(writer, it)
        is SortOrderItemName -> writer.value(it.value)
      }
    }
    writer.endArray()
  }

  @SortOrderJsonAdapter @FromJson fun fromJson(reader: JsonReader): SortOrder {

    var id: String? = null
    var itemList: List<SortOrderItem> = mutableListOf()

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.nextName()) {
        "id" -> id = reader.nextString()
        "items" -> itemList = readItems(reader)
        else -> reader.skipValue()
      }
    }
    reader.endObject()

    // A missing id becomes an empty string, and missing items become an empty list.
    return SortOrder(id.orEmpty(), itemList)
  }

  @ToJson
  fun toJson(writer: JsonWriter, @SortOrderJsonAdapter item: SortOrder?) {
    writer.beginObject()

    writer.name("id")
    writer.value(item?.id)

    writer.name("items")
    writeItems(writer, item?.items.orEmpty())

    writer.endObject()
  }
}
