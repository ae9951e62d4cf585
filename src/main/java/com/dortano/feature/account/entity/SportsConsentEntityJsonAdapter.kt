/*
 * Converts SportsConsentEntity to and from a JSON object with the keys consent and epochMilli,
 * both optional. The two delegate adapters are fetched from Moshi once, at construction. fromJson
 * matches each key against a prebuilt options table, fills local variables and then builds the
 * entity. toJson writes both keys in a fixed order.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SportsConsentEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SportsConsentEntity>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("consent", "epochMilli")

    private val consentAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "consent")

    private val epochMilliAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "epochMilli")

    public override fun fromJson(reader: JsonReader): SportsConsentEntity {
        var _reader: JsonReader = reader
        _reader.beginObject()
        var consent: Boolean? = null
        var epochMilli: String? = null
        while (_reader.hasNext()) {
            // selectName returns the key's index in options: 0 for consent, 1 for epochMilli, and
            // -1 for any other key. Both fields are nullable, so a missing key or an explicit null
            // just leaves the value null. If a key appears twice, the later value overwrites the
            // earlier one.
            when (_reader.selectName(this.options)) {
                0 ->
                    consent = this.consentAdapter.fromJson(_reader)

                1 ->
                    epochMilli = this.epochMilliAdapter.fromJson(_reader)

                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    // The unknown value must be skipped along with its name so the reader is
                    // positioned at the next key.
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        return SportsConsentEntity(
            consent = consent,
            epochMilli = epochMilli,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SportsConsentEntity?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("consent")
        // The value goes to the delegate even when it is null, so the key is always emitted.
        this.consentAdapter.toJson(writer, value_.consent)
        writer.name("epochMilli")
        this.epochMilliAdapter.toJson(writer, value_.epochMilli)
        writer.endObject()
    }

    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SportsConsentEntity").append(')')
    }
}
