/*
 * Converts Configurations.Account.VerificationEmail to and from a JSON object with the string keys
 * contextUrl and serviceName, both handled by one shared String adapter. fromJson clears one mask
 * bit for each key it reads. When both keys were present it builds the object directly; otherwise
 * it passes the mask to the reflective default-argument constructor cached in constructorRef.
 * toJson writes contextUrl first, then serviceName.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_Account_VerificationEmailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.Account.VerificationEmail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contextUrl", "serviceName")

    /**
     * This adapter is requested under the name contextUrl, but it also reads and writes
     * serviceName.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "contextUrl")

    @Volatile
    private var constructorRef: Constructor<Configurations.Account.VerificationEmail>? = null

    override fun fromJson(reader: JsonReader): Configurations.Account.VerificationEmail {
        var contextUrl: String? = null
        var serviceName: String? = null

        // One bit per property; a bit is cleared once that property has been read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    contextUrl = stringAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("contextUrl", "contextUrl", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    // A JSON null is rejected here, not stored, even though the local variable is
                    // nullable.
                    serviceName = stringAdapter.fromJson(reader) ?: throw
                    JsonUtil.unexpectedNull("serviceName", "serviceName", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: reading both keys clears bits 0 and 1, giving 0xfffffffc. Reading only
        // contextUrl gives 0xfffffffe, which takes the reflective path with serviceName set to its
        // default.
        if (mask0 == (0xfffffffc).toInt()) {
            return Configurations.Account.VerificationEmail(
                    contextUrl = contextUrl as String,
                    serviceName = serviceName as String
            )
        } else {
            // The parameter list is the two strings, then the int mask, then the marker type, and
            // it must stay in the same order as the newInstance arguments below.
            val localConstructor: Constructor<Configurations.Account.VerificationEmail> =
                constructorRef ?:
                        Configurations.Account.VerificationEmail::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, Int::class.java,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                    contextUrl,
                    serviceName,
                    mask0,
                    /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.Account.VerificationEmail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("contextUrl")
        stringAdapter.toJson(writer, value_.contextUrl)

        writer.name("serviceName")
        stringAdapter.toJson(writer, value_.serviceName)

        writer.endObject()
    }

    /**
     * The capacity of 62 is the 21-character prefix, the 40-character type name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(62) {
            append("GeneratedJsonAdapter(").append("Configurations.Account.VerificationEmail")
            append(')')
        }
}
