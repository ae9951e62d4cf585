/*
 * Converts an NflEntity to and from a JSON object with the keys consent and epochMilli. Each value
 * is handed to a Moshi adapter that is looked up once, when the adapter is built. Reading matches
 * each key by its position in the options table and stores it in a local variable. Writing emits
 * both keys in a fixed order.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A [JsonAdapter] for [NflEntity]
 */
@Suppress("RedundantVisibilityModifier")
public class NflEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NflEntity>() {
    /**
     * The order here must match the 0 and 1 branches in fromJson, because selectName returns the
     * index of the matched name, or -1 when no name matches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "consent",
        "epochMilli"
    )

    private val consentAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "consent")

    private val epochMilliAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "epochMilli")

    public override fun toString(): String = buildString(capacity = 31) {
        append("GeneratedJsonAdapter(").append("NflEntity").append(')')
    }

    public override fun fromJson(reader: JsonReader): NflEntity {
        // A key missing from the JSON leaves its variable null, so an empty object {} reads as
        // NflEntity(consent = null, epochMilli = null).
        var consent: Boolean? = null
        var epochMilli: String? = null


        reader.apply {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> consent = consentAdapter.fromJson(this)
                    1 -> epochMilli = epochMilliAdapter.fromJson(this)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
        }
        return NflEntity(
            consent = consent,
            epochMilli = epochMilli
        )
    }

    /**
     * A null entity is rejected. Null field values are passed to the field adapters as they are,
     * so both names are written for every non-null entity.
     */
    public override fun toJson(writer: JsonWriter, value: NflEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.apply {
            beginObject()
            name("consent")
            consentAdapter.toJson(this, value.consent)
            name("epochMilli")
            epochMilliAdapter.toJson(this, value.epochMilli)
            endObject()
        }
    }
}
