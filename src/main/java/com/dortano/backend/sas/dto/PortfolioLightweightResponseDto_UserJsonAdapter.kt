/*
 * Maps the "user" object, whose only recognized key is "portfolioLightweight", holding a JSON
 * array of portfolio entries. The list adapter is requested from Moshi for the parameterized type
 * List of PortfolioLightweight, so each array element goes through the element type's adapter. The
 * field is optional and nullable, and other keys are dropped on read.
 */
package com.dortano.backend.sas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Generated JSON adapter for [PortfolioLightweightResponseDto.User]
 */
class PortfolioLightweightResponseDto_UserJsonAdapter(moshi: Moshi) :
    JsonAdapter<PortfolioLightweightResponseDto.User>() {

    private val options: JsonReader.Options = JsonReader.Options.of("portfolioLightweight")

    /**
     * The suppression covers the generic type of the adapter returned for a runtime-built Type,
     * which the compiler cannot check.
     */
    @Suppress("UNCHECKED_CAST")
    private val listAdapter: JsonAdapter<List<PortfolioLightweightResponseDto.PortfolioLightweight>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PortfolioLightweightResponseDto.PortfolioLightweight::class.java,
            ),
            emptySet(),
            "portfolioLightweight",
        )

    override fun fromJson(reader: JsonReader): PortfolioLightweightResponseDto.User {
        var portfolioLightweight: List<PortfolioLightweightResponseDto.PortfolioLightweight>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array gives an empty list, while an absent key or JSON null leaves the
                // field null, so callers must tell the two apart.
                0 -> portfolioLightweight = listAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return PortfolioLightweightResponseDto.User(portfolioLightweight = portfolioLightweight)
    }

    override fun toJson(writer: JsonWriter, value: PortfolioLightweightResponseDto.User?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("portfolioLightweight")
        // A null list is passed to listAdapter instead of being skipped, so the key is always
        // written.
        listAdapter.toJson(writer, value.portfolioLightweight)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(PortfolioLightweightResponseDto.User)"
}
