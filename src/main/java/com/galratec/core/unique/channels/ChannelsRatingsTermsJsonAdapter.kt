/*
 * Reads and writes ChannelsRatingsTerms as a JSON object with a required description string and an
 * optional abbreviation string, using two String adapters taken from Moshi at construction.
 * fromJson accepts the keys in any order, ignores unknown keys and builds the object only after
 * the object ends. toJson always emits both keys, description first, and refuses a null value.
 */
package com.galratec.core.unique.channels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import json.JsonUtil.missingProperty
import json.JsonUtil.unexpectedNull

internal class ChannelsRatingsTermsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChannelsRatingsTerms>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "description",
        "abbreviation",
    )

    private val descriptionAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "description",
    )

    private val abbreviationAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "abbreviation",
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ChannelsRatingsTerms {
        reader.beginObject()
        var description: String? = null
        var abbreviation: String? = null
        while (reader.hasNext()) {
            // selectName gives 0 for description, 1 for abbreviation and -1 for any other name,
            // matching the order of options.
            when (reader.selectName(options)) {
                0 -> {
                    description = descriptionAdapter.fromJson(reader)
                    // An explicit JSON null description fails immediately; an absent description
                    // fails after the loop through missingProperty.
                    if (description == null) {
                        throw unexpectedNull("description", "description", reader)
                    }
                }

                1 -> abbreviation = abbreviationAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both the name and the value keeps unknown keys, including nested
                    // structures, from breaking the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (description == null) {
            throw missingProperty("description", "description", reader)
        } else {
            ChannelsRatingsTerms(
                description,
                abbreviation,
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ChannelsRatingsTerms?) {
        // Null input is refused rather than written as JSON null; callers that need null support
        // wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        descriptionAdapter.toJson(writer, value_.description)
        writer.name("abbreviation")
        abbreviationAdapter.toJson(writer, value_.abbreviation)
        writer.endObject()
    }

    /**
     * A capacity of 42 is the exact result length: a 21-character prefix, 20 characters for
     * ChannelsRatingsTerms and the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("ChannelsRatingsTerms")
        append(')')
    }
}
