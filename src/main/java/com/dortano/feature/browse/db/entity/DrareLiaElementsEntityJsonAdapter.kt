/*
 * Converts a DrareLiaElementsEntity to and from a JSON object with the keys type, value and
 * accessibilityText. Reading fills three local variables as the names arrive, in any order, and
 * builds the entity once the object closes. Writing emits all three names in fixed order. One
 * string adapter, taken from the Moshi instance at construction, handles every field in both
 * directions.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for one DrareLiaElementsEntity object.
 */
class DrareLiaElementsEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<DrareLiaElementsEntity>() {
    /**
     * Each name's position here is the number selectName returns in fromJson, so reordering the
     * names means renumbering the when branches.
     */
    private val options = JsonReader.Options.of(
        "type",
        "value",
        "accessibilityText"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type"
    )

    override fun fromJson(reader: JsonReader): DrareLiaElementsEntity? {
        return reader.run {
            var type: String? = null
            var value: String? = null
            var accessibilityText: String? = null

            beginObject()
            while (hasNext()) {
                // For a name not in options, selectName returns -1 without consuming it, which is
                // why that branch calls skipName before skipValue.
                when (selectName(options)) {
                    0 -> type = stringAdapter.fromJson(reader)
                    1 -> value = stringAdapter.fromJson(reader)
                    2 -> accessibilityText = stringAdapter.fromJson(reader)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }
            // An absent key leaves its variable null, so {} yields an entity with all three fields
            // null.
            endObject()
            DrareLiaElementsEntity(
                type = type,
                value = value,
                accessibilityText = accessibilityText
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DrareLiaElementsEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("type")
            stringAdapter.toJson(writer, value_.type)
            name("value")
            stringAdapter.toJson(writer, value_.value)
            name("accessibilityText")
            stringAdapter.toJson(writer, value_.accessibilityText)
            endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DrareLiaElementsEntity)"
    }
}
