/*
 * Converts a DrareLiaItemsElementsEntity to and from a JSON object with the keys statsType and
 * viewElements. The list field goes to a Moshi list adapter built for DrareLiaElementsEntity, so
 * each nested element is read and written by whatever adapter that Moshi instance supplies for the
 * element type. Reading collects both fields in any key order and builds the entity after the
 * closing brace. Writing always emits both keys, statsType first.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for DrareLiaItemsElementsEntity, reading a nested list of elements.
 */
class DrareLiaItemsElementsEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<DrareLiaItemsElementsEntity>() {
    /**
     * The order here fixes the indices 0 and 1 matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "statsType",
        "viewElements"
    )

    private val statsTypeAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "statsType"
    )

    /**
     * Each item in the list is read by the adapter the Moshi instance holds for
     * DrareLiaElementsEntity.
     */
    private val viewElementsAdapter: JsonAdapter<List<DrareLiaElementsEntity>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            DrareLiaElementsEntity::class.java
        ),
        emptySet(),
        "viewElements"
    )

    override fun fromJson(reader: JsonReader): DrareLiaItemsElementsEntity? {
        return reader.run {
            var _statsType: String? = null
            var _viewElements: List<DrareLiaElementsEntity>? = null

            beginObject()

            while (hasNext()) {
                // Example: for {"viewElements":[],"extra":1,"statsType":"x"} the branches run 1,
                // -1, 0, giving statsType x and an empty list.
                when (selectName(options)) {
                    0 -> _statsType = statsTypeAdapter.fromJson(reader)
                    // The list adapter consumes the whole array, from its opening to its closing
                    // bracket, leaving the reader at the next name.
                    1 -> _viewElements = viewElementsAdapter.fromJson(reader)
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                }
            }

            // A key that appears twice keeps the last value read, since each branch simply
            // overwrites its variable.
            endObject()

            DrareLiaItemsElementsEntity(
                statsType = _statsType,
                viewElements = _viewElements
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DrareLiaItemsElementsEntity?) {
        // A null entity cannot be written directly; a caller wanting null output needs the
        // nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.run {
            beginObject()
            name("statsType")
            statsTypeAdapter.toJson(writer, value_.statsType)
            name("viewElements")
            viewElementsAdapter.toJson(writer, value_.viewElements)
            endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DrareLiaItemsElementsEntity)"
    }
}
