/*
 * Reads and writes DeeplinkProductFilterData as a JSON object with a kind and two string-list
 * properties. fromJson collects each known property into a local, skips unknown names, and passes
 * all three to the constructor, so a missing property and an explicit null both arrive as null.
 * toJson writes the three names in a fixed order, using the same adapters as reading.
 */
package com.dortano.legacy.deeplinks.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DeeplinkProductFilterDataJsonAdapter(moshi: Moshi) : JsonAdapter<DeeplinkProductFilterData>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "kind",
        "requiredAccountSegments",
        "requiredContentSegments"
    )

    private val kindAdapter: JsonAdapter<DeeplinkProductFilterData.Kind> = moshi.adapter(
        DeeplinkProductFilterData.Kind::class.java, emptySet(), "kind"
    )

    /**
     * One List<String> adapter is built through Types.newParameterizedType and reused for both
     * segment lists.
     */
    private val listAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ), emptySet(), "requiredAccountSegments"
    )

    override fun fromJson(reader: JsonReader): DeeplinkProductFilterData? {
        reader.beginObject()
        var kind: DeeplinkProductFilterData.Kind? = null
        var requiredAccountSegments: List<String>? = null
        var requiredContentSegments: List<String>? = null
        // A repeated name overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    kind = kindAdapter.fromJson(reader)
                }
                1 -> {
                    requiredAccountSegments = listAdapter.fromJson(reader)
                }
                2 -> {
                    requiredContentSegments = listAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No presence mask is kept here, so every argument is passed explicitly, including nulls.
        return DeeplinkProductFilterData(
            kind,
            requiredAccountSegments,
            requiredContentSegments
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeeplinkProductFilterData?) {
        // A null DeeplinkProductFilterData is refused; wrapping the adapter with nullSafe()
        // handles nulls before this point.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("kind")
        kindAdapter.toJson(writer, value_.kind)
        writer.name("requiredAccountSegments")
        listAdapter.toJson(writer, value_.requiredAccountSegments)
        writer.name("requiredContentSegments")
        listAdapter.toJson(writer, value_.requiredContentSegments)
        writer.endObject()
    }

    override fun toString(): String {
        return ((("GeneratedJsonAdapter("
            + "DeeplinkProductFilterData") + ')'))
    }
}
