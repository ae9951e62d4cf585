/*
 * Converts SetFirstPartyDataRequest to and from a JSON object with all-lowercase keys, and is
 * meant to be registered with Moshi. Because the methods carry @ToJson and @FromJson, Moshi passes
 * in its own String and Boolean adapters as the extra parameters. When writing, null or empty
 * string fields are left out, but the initial-data-capture flag is always written. When reading,
 * keys may come in any order, unknown keys are skipped, and any absent field falls back to null,
 * or to false for the flag.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object SetFirstPartyDataRequestAdapter {

    @ToJson
    fun toJson(
        writer: JsonWriter,
        value: SetFirstPartyDataRequest?,
        stringAdapter: JsonAdapter<String>,
        booleanAdapter: JsonAdapter<Boolean>
    ) {
        // A null value throws instead of writing JSON null, so any caller that needs to write null
        // must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Empty strings are dropped just like nulls, so a firstName of "" writes no firstname key
        // and comes back as null after a round trip.
        if (!value.firstName.isNullOrEmpty()) {
            writer.name("firstname")
            stringAdapter.toJson(writer, value.firstName)
        }
        if (!value.lastName.isNullOrEmpty()) {
            writer.name("lastname")
            stringAdapter.toJson(writer, value.lastName)
        }
        if (!value.birthYear.isNullOrEmpty()) {
            writer.name("birthyear")
            stringAdapter.toJson(writer, value.birthYear)
        }
        if (!value.birthMonth.isNullOrEmpty()) {
            writer.name("birthmonth")
            stringAdapter.toJson(writer, value.birthMonth)
        }
        if (!value.birthDate.isNullOrEmpty()) {
            writer.name("birthdate")
            stringAdapter.toJson(writer, value.birthDate)
        }
        if (!value.zipCode.isNullOrEmpty()) {
            writer.name("zipcode")
            stringAdapter.toJson(writer, value.zipCode)
        }
        if (!value.gender.isNullOrEmpty()) {
            writer.name("gender")
            stringAdapter.toJson(writer, value.gender)
        }
        // The flag is written even when false, so a request with every string empty still
        // serializes as {"initialdatacapturecomplete":false}.
        writer.name("initialdatacapturecomplete")
        booleanAdapter.toJson(writer, value.initialDataCaptureComplete)
        writer.endObject()
    }

    @FromJson
    fun fromJson(
        reader: JsonReader,
        stringAdapter: JsonAdapter<String>,
        booleanAdapter: JsonAdapter<Boolean>
    ): SetFirstPartyDataRequest {
        // These start as null so that any key missing from the JSON leaves its field null in the
        // result.
        var firstName: String? = null
        var lastName: String? = null
        var birthYear: String? = null
        var birthMonth: String? = null
        var birthDate: String? = null
        var zipCode: String? = null
        var gender: String? = null
        // This stays false when the key is absent, and also when the Boolean adapter returns null
        // for it.
        var initialDataCaptureComplete = false
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, each match reassigns the local, so the last occurrence wins.
            when (reader.nextName()) {
                "firstname" -> firstName = stringAdapter.fromJson(reader)
                "lastname" -> lastName = stringAdapter.fromJson(reader)
                "birthyear" -> birthYear = stringAdapter.fromJson(reader)
                "birthmonth" -> birthMonth = stringAdapter.fromJson(reader)
                "birthdate" -> birthDate = stringAdapter.fromJson(reader)
                "zipcode" -> zipCode = stringAdapter.fromJson(reader)
                "gender" -> gender = stringAdapter.fromJson(reader)
                "initialdatacapturecomplete" ->
                    initialDataCaptureComplete = booleanAdapter.fromJson(reader) ?: false
                else -> {
                    // The name was already consumed by nextName(), only the value is left to skip.
                    reader.skipValue()
                }
            }
        }
        // The loop ends only when hasNext() is false, so this consumes the closing brace of the
        // object.
        reader.endObject()
        return SetFirstPartyDataRequest(
            firstName = firstName,
            lastName = lastName,
            birthYear = birthYear,
            birthMonth = birthMonth,
            birthDate = birthDate,
            zipCode = zipCode,
            gender = gender,
            initialDataCaptureComplete = initialDataCaptureComplete
        )
    }
}
