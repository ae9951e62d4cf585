/*
 * Converts Configurations.Account to and from a JSON object with a single key, verificationEmail,
 * whose value goes to the adapter Moshi supplies for the nested type. fromJson uses a one-bit mask
 * to track whether the key appeared. If it did, fromJson calls the plain constructor; if not, it
 * calls the reflective default-argument constructor, which is cached in constructorRef.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_AccountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.Account>() {
    private val options: JsonReader.Options = JsonReader.Options.of("verificationEmail")

    private val verificationEmailAdapter: JsonAdapter<Configurations.Account.VerificationEmail> =
            moshi.adapter(Configurations.Account.VerificationEmail::class.java, emptySet(),
                    "verificationEmail")

    /**
     * It is filled on first use and kept, and the volatile field makes the stored reference
     * visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<Configurations.Account>? = null

    override fun fromJson(reader: JsonReader): Configurations.Account {
        var verificationEmail: Configurations.Account.VerificationEmail? = null

        // One bit per property; a bit is cleared once that property has been read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    verificationEmail = verificationEmailAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("verificationEmail", "verificationEmail",
                            reader)
                    // With only one property, assigning this constant gives the same result as
                    // clearing bit 0 of -1.
                    mask0 = 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (mask0 == 0xfffffffe.toInt()) {
            return Configurations.Account(
                    verificationEmail = verificationEmail as Configurations.Account.VerificationEmail
            )
        } else {
            // A missing key leaves the mask at -1, so bit 0 is set and the constructor substitutes
            // the declared default for verificationEmail. The null passed for it is only a
            // placeholder.
            val localConstructor: Constructor<Configurations.Account> = constructorRef ?:
                    Configurations.Account::class.java.getDeclaredConstructor(Configurations.Account.VerificationEmail::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
                            constructorRef = it }
            return localConstructor.newInstance(
                    verificationEmail,
                    mask0,
                    /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.Account?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("verificationEmail")
        verificationEmailAdapter.toJson(writer, value_.verificationEmail)

        writer.endObject()
    }

    /**
     * The capacity of 44 is the 21-character prefix, the 22-character type name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("Configurations.Account").append(')')
        }
}
