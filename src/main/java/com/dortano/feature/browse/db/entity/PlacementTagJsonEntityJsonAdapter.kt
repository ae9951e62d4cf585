/*
 * Converts a PlacementTagJsonEntity to and from a JSON object with the keys value and primary.
 * Each field has its own adapter from the Moshi instance: a nullable String one and a boxed
 * Boolean one. Reading accepts the keys in any order, skips unknown ones and leaves absent fields
 * null. Writing always emits value, then primary.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlacementTagJsonEntityJsonAdapter(moshi: Moshi) : JsonAdapter<PlacementTagJsonEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "value",
        "primary"
    )

    /**
     * The String? type argument only types the result as nullable; the lookup itself is for
     * String.
     */
    private val valueAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "value"
    )

    /**
     * javaObjectType asks for java.lang.Boolean so the field can hold null.
     */
    private val primaryAdapter = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType,
        emptySet(),
        "primary"
    )

    override fun fromJson(reader: JsonReader): PlacementTagJsonEntity? {
        return reader.run {
            var value: String? = null
            var primary: Boolean? = null

            beginObject()

            while (hasNext()) {
                when (selectName(options)) {
                    0 -> value = valueAdapter.fromJson(reader)
                    1 -> primary = primaryAdapter.fromJson(reader)
                    -1 -> {
                        // selectName left the unknown name unconsumed, so it is skipped before its
                        // value.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()

            PlacementTagJsonEntity(
                value = value,
                primary = primary
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PlacementTagJsonEntity?) {
        // A null entity throws; nullable output needs the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.run {
            beginObject()
            name("value")
            valueAdapter.toJson(writer, value_.value)
            name("primary")
            primaryAdapter.toJson(writer, value_.primary)
            endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PlacementTagJsonEntity)"
    }
}
