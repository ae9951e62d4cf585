/*
 * Maps Section to and from JSON, requiring a non-null shortName and leaving cards optional. Values
 * go through a String adapter and a list adapter, both obtained from the given Moshi instance, and
 * unknown keys are skipped.
 */
package com.dortano.backend.products.analytics.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SectionJsonAdapter(moshi: Moshi) : JsonAdapter<Section>() {
        private val options: JsonReader.Options =
            JsonReader.Options.of(
                "shortName",
                "cards"
            )
        private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "shortName")
        /**
         * MutableList::class.java is java.util.List, so Moshi builds a collection adapter whose
         * elements go through the CardsInSection adapter it resolves. A JSON null or a missing
         * cards key gives null, and a card its element adapter rejects fails the whole Section.
         */
        private val cardsAdapter: JsonAdapter<List<CardsInSection>?> =
            moshi.adapter(
                Types.newParameterizedType(
                    MutableList::class.java,
                    CardsInSection::class.java
                ),
                emptySet(),
                "cards"
            )

        override fun fromJson(reader: JsonReader): Section {
            var shortName: String? = null
            var cards: List<CardsInSection>? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }

                    0 -> {
                        shortName = stringAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("shortName", "shortName", reader)
                    }

                    // Unlike shortName, this has no null check, so {"shortName":"a","cards":null}
                    // builds a Section with null cards.
                    1 -> cards = cardsAdapter.fromJson(reader)
                }
            }

            reader.endObject()
            return Section(
                shortName = shortName ?: throw JsonUtil.missingProperty("shortName", "shortName", reader),
                cards = cards,
            )
        }

        override fun toJson(writer: JsonWriter, value_: Section?) {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("shortName")
            stringAdapter.toJson(writer, value_.shortName)
            writer.name("cards")
            cardsAdapter.toJson(writer, value_.cards)
            writer.endObject()
        }

        /**
         * Capacity 29 is the exact length: 21 prefix characters, 7 for Section and the closing
         * parenthesis.
         */
        override fun toString(): String =
            buildString(29) {
                append("GeneratedJsonAdapter(").append("Section").append(')')
            }
    }
