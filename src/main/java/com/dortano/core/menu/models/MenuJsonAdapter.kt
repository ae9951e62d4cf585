/*
 * Converts a Menu to and from a JSON object with the keys "id" and "items". Reading matches each
 * key against the options table, parses its value with the string or list adapter and skips any
 * other key along with its value. The Menu is built only after the object is closed, once both
 * values are known. Writing emits the two keys in a fixed order.
 */
package com.dortano.core.menu.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil

class MenuJsonAdapter(moshi: Moshi) : JsonAdapter<Menu>() {
    private val itemsAdapter: JsonAdapter<List<Menu.MenuItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Menu.MenuItem::class.java), emptySet(), "items")
    /**
     * The index order here sets what selectName returns: 0 for "id" and 1 for "items". A name not
     * in the table gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "items")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Menu)"
    }

    /**
     * Both keys are required and neither may be JSON null. A repeated key keeps its last value.
     * Example: {"id":"a","x":1,"items":[]} skips x and returns Menu("a", []).
     */
    override fun fromJson(reader: JsonReader): Menu {
        reader.beginObject()
        var id: String? = null
        var items: List<Menu.MenuItem>? = null
        while (reader.hasNext()) {
            val selectName = reader.selectName(this.options)
            if (selectName != -1) {
                if (selectName == 0) {
                    val parsedId = this.stringAdapter.fromJson(reader)
                    if (parsedId != null) {
                        id = parsedId
                    } else {
                        throw JsonUtil.unexpectedNull("id", "id", reader)
                    }
                } else if (selectName == 1) {
                    val parsedItems = this.itemsAdapter.fromJson(reader)
                    if (parsedItems != null) {
                        items = parsedItems
                    } else {
                        throw JsonUtil.unexpectedNull("items", "items", reader)
                    }
                }
            } else {
                // Both the name and its value are skipped, so the reader sits at the next key or
                // at the end of the object.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // Missing keys can only be known after endObject, so they are checked here. id is checked
        // first, so when both keys are absent the error names id.
        if (id == null) {
            throw JsonUtil.missingProperty("id", "id", reader)
        } else if (items != null) {
            return Menu(id, items)
        } else {
            throw JsonUtil.missingProperty("items", "items", reader)
        }
    }

    /**
     * A null menu throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, menu: Menu?) {
        if (menu == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, menu.id)
        writer.name("items")
        this.itemsAdapter.toJson(writer, menu.items)
        writer.endObject()
    }
}
