/*
 * Reads and writes CardsInSection as a JSON object whose one key, staticId, is required and must
 * be a non-null string. Unknown keys are skipped while reading, and a null CardsInSection passed
 * to toJson throws.
 */
package com.dortano.backend.products.analytics.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardsInSectionJsonAdapter(moshi: Moshi) : JsonAdapter<CardsInSection>() {
        private val options: JsonReader.Options =
            JsonReader.Options.of(
                "staticId",
            )
        private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "staticId")

        override fun fromJson(reader: JsonReader): CardsInSection {
            var staticId: String? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }

                    0 -> {
                        // An explicit JSON null fails here at once, but an absent key is caught
                        // only after the object closes, so {"staticId":null} and {} raise
                        // different errors.
                        staticId = stringAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("staticId", "staticId", reader)
                    }

                    else -> {
                        //NO-OP
                    }
                }
            }

            reader.endObject()
            return CardsInSection(
                staticId ?: throw JsonUtil.missingProperty("staticId", "staticId", reader)
			)
        }

        override fun toJson(writer: JsonWriter, value_: CardsInSection?) {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("staticId")
            stringAdapter.toJson(writer, value_.staticId)
            writer.endObject()
        }

        /**
         * Capacity 36 equals the length of the built text: 21 characters of prefix, 14 for the
         * type name and one closing parenthesis.
         */
        override fun toString(): String =
            buildString(36) {
                append("GeneratedJsonAdapter(").append("CardsInSection").append(')')
            }
    }
