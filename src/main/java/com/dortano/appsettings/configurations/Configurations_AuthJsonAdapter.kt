/*
 * Maps Configurations.Auth to and from a JSON object holding a nested client-id object and two URL
 * strings. Parsing hands clientId to an adapter resolved from Moshi and both URLs to a shared
 * String adapter. It refuses nulls and tracks present names in a bitmask. A full object goes
 * straight to the constructor. A partial one goes through a cached reflective constructor that
 * fills defaults for names whose bits are still set.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import jsonutil.JsonUtil.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

@Suppress("unused")
class Configurations_AuthJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.Auth>() {

    /**
     * Index order sets both the branch and the bit: clientId is 0 (0x1), authorizeUrl is 1 (0x2)
     * and resetPasswordUrl is 2 (0x4).
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "clientId", "authorizeUrl",
        "resetPasswordUrl",
    )
    /**
     * Resolved from the Moshi instance, so it is whatever adapter Moshi has registered for
     * ClientId.
     */
    private val clientIdAdapter: JsonAdapter<Configurations.Auth.ClientId> = moshi.adapter<Configurations.Auth.ClientId>(Configurations.Auth.ClientId::class.java, emptySet(), "clientId")
    /**
     * Shared by authorizeUrl and resetPasswordUrl; the field name argument names only the first.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "authorizeUrl")

    @Volatile
    private var cachedConstructor: Constructor<Configurations.Auth>? = null

    override fun fromJson(reader: JsonReader): Configurations.Auth? {
        reader.beginObject()
        var clientId: Configurations.Auth.ClientId? = null
        var authorizeUrl: String? = null
        var resetPasswordUrl: String? = null
        // Starts with every bit set. Each property read clears its own bit, and a duplicate name
        // overwrites the value while leaving the mask unchanged.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An exception from the nested adapter, or a null result, ends the whole Auth
                    // read.
                    clientId = clientIdAdapter.fromJson(reader)
                    if (clientId == null) {
                        throw unexpectedNull("clientId", "clientId", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    authorizeUrl = stringAdapter.fromJson(reader)
                    if (authorizeUrl == null) {
                        throw unexpectedNull("authorizeUrl", "authorizeUrl", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    resetPasswordUrl = stringAdapter.fromJson(reader)
                    if (resetPasswordUrl == null) {
                        throw unexpectedNull("resetPasswordUrl", "resetPasswordUrl", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three names read gives 0xFFFFFFF8. Missing only authorizeUrl leaves bit 1 set,
        // giving 0xFFFFFFFA, which takes the reflective path.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return Configurations.Auth(
                clientId = clientId as Configurations.Auth.ClientId,
                authorizeUrl = authorizeUrl as String,
                resetPasswordUrl = resetPasswordUrl as String,
            )
        } else {
            // Reflection with default parameters that we need to re-use.
            // Default parameters are encoded using a bitmask for each group of 32 parameters in the
            // order they're declared with an additional mask for the Int/Long type used by the VM
            // to call constructors.
            var localConstructor = this.cachedConstructor
            // The lookup happens on the first partial object only, and later ones reuse the cached
            // constructor. A race between threads only repeats the lookup.
            if (localConstructor == null) {
                localConstructor = Configurations.Auth::class.java.getDeclaredConstructor(
                    Configurations.Auth.ClientId::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                )
                this.cachedConstructor = localConstructor
            }
            // Missing values go in as null with their bits set, so the constructor uses each
            // declared default instead. The marker argument is always null.
            return localConstructor.newInstance(
                clientId,
                authorizeUrl,
                resetPasswordUrl,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    /**
     * Throws NullPointerException on null input rather than writing JSON null; nullSafe() wrapping
     * is needed for that.
     */
    override fun toJson(writer: JsonWriter, value_: Configurations.Auth?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order and spelling as options, so fromJson reads them
        // back.
        writer.beginObject()
        writer.name("clientId")
        clientIdAdapter.toJson(writer, value_.clientId)
        writer.name("authorizeUrl")
        stringAdapter.toJson(writer, value_.authorizeUrl)
        writer.name("resetPasswordUrl")
        stringAdapter.toJson(writer, value_.resetPasswordUrl)
        writer.endObject()
    }

    /**
     * 41 is the exact result length: 21 characters of prefix, 19 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("Configurations.Auth").append(')')
    }
}
